/*
 * A native struct holding a Byte return value followed by a call status, with a nested subclass
 * that JNA passes by value.
 */
package uniffi.dalvovio

import com.sun.jna.Structure

import kotlin.jvm.JvmField

/**
 * JNA lays the fields out in this listed order, so reordering them would misread the native
 * memory.
 */
@Structure.FieldOrder("returnValue", "callStatus")
public open class UniffiForeignFutureStructI8Struct(
    @JvmField public var returnValue: Byte,
    @JvmField public var callStatus: UniffiRustCallStatusStruct.ByValue) : Structure() {

    public class UniffiByValue(returnValue: Byte, callStatus: UniffiRustCallStatusStruct.ByValue) : UniffiForeignFutureStructI8Struct(returnValue, callStatus), Structure.ByValue {
    }

    public constructor() : this(0.toByte(), UniffiRustCallStatusHelper.allocValue())
}
