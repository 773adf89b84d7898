/*
 * A native struct holding a Short return value followed by a call status, with a nested subclass
 * that JNA passes by value.
 */
package uniffi.dalvovio

import com.sun.jna.Structure

import kotlin.jvm.JvmField

@Structure.FieldOrder("returnValue", "callStatus")
public open class UniffiForeignFutureStructU16Struct(
    @JvmField public var returnValue: Short,
    @JvmField public var callStatus: UniffiRustCallStatusStruct.ByValue) : Structure() {

    public class UniffiByValue(returnValue: Short, callStatus: UniffiRustCallStatusStruct.ByValue) : UniffiForeignFutureStructU16Struct(returnValue, callStatus), Structure.ByValue {
    }

    public constructor() : this(0.toShort(), UniffiRustCallStatusHelper.allocValue())
}
