/*
 * A native struct holding a Double return value followed by a call status, with a nested subclass
 * that JNA passes by value.
 */
package uniffi.dalvovio

import com.sun.jna.Structure

import kotlin.jvm.JvmField

@Structure.FieldOrder("returnValue", "callStatus")
public open class UniffiForeignFutureStructF64Struct(
    @JvmField public var returnValue: Double,
    @JvmField public var callStatus: UniffiRustCallStatusStruct.ByValue) : Structure() {

    public class UniffiByValue(returnValue: Double, callStatus: UniffiRustCallStatusStruct.ByValue) : UniffiForeignFutureStructF64Struct(returnValue, callStatus), Structure.ByValue {
    }

    /**
     * The default instance has returnValue 0.0 and a call status taken from
     * UniffiRustCallStatusHelper.allocValue().
     */
    public constructor() : this(0.0, UniffiRustCallStatusHelper.allocValue())
}
