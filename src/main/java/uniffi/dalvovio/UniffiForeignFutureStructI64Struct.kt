/*
 * A native struct holding a Long return value followed by a call status, with a nested subclass
 * that JNA passes by value.
 */
package uniffi.dalvovio

import com.sun.jna.Structure

import kotlin.jvm.JvmField

@Structure.FieldOrder("returnValue", "callStatus")
public open class UniffiForeignFutureStructI64Struct(
    @JvmField public var returnValue: Long,
    @JvmField public var callStatus: UniffiRustCallStatusStruct.ByValue) : Structure() {

    public class UniffiByValue(returnValue: Long, callStatus: UniffiRustCallStatusStruct.ByValue) : UniffiForeignFutureStructI64Struct(returnValue, callStatus), Structure.ByValue {
    }

    /**
     * The default instance has returnValue 0L and a call status taken from
     * UniffiRustCallStatusHelper.allocValue().
     */
    public constructor() : this(0L, UniffiRustCallStatusHelper.allocValue())
}
