/*
 * A native struct holding an Int return value followed by a call status, with a nested subclass
 * that JNA passes by value.
 */
package uniffi.dalvovio

import com.sun.jna.Structure

import kotlin.jvm.JvmField

@Structure.FieldOrder("returnValue", "callStatus")
public open class UniffiForeignFutureStructU32Struct(
    @JvmField public var returnValue: Int,
    @JvmField public var callStatus: UniffiRustCallStatusStruct.ByValue) : Structure() {

    public class UniffiByValue(returnValue: Int, callStatus: UniffiRustCallStatusStruct.ByValue) : UniffiForeignFutureStructU32Struct(returnValue, callStatus), Structure.ByValue {
    }

    public constructor() : this(0, UniffiRustCallStatusHelper.allocValue())
}
