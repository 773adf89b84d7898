/*
 * A native struct holding a Long return value followed by a call status, with a nested subclass
 * that JNA passes by value.
 */
package uniffi.dalvovio

import com.sun.jna.Structure

import kotlin.jvm.JvmField

@Structure.FieldOrder("returnValue", "callStatus")
public open class UniffiForeignFutureStructU64Struct(
    @JvmField public var returnValue: Long,
    @JvmField public var callStatus: UniffiRustCallStatusStruct.ByValue) : Structure() {

    public class UniffiByValue(returnValue: Long, callStatus: UniffiRustCallStatusStruct.ByValue) : UniffiForeignFutureStructU64Struct(returnValue, callStatus), Structure.ByValue {
    }

    public constructor() : this(0L, UniffiRustCallStatusHelper.allocValue())
}
