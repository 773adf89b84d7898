/*
 * A native struct holding a Float return value followed by a call status, with a nested subclass
 * that JNA passes by value.
 */
package uniffi.dalvovio

import com.sun.jna.Structure

import kotlin.jvm.JvmField

/**
 * JNA lays the fields out in this listed order, so the order must match the native struct or every
 * read is shifted.
 */
@Structure.FieldOrder("returnValue", "callStatus")
public open class UniffiForeignFutureStructF32Struct(
    @JvmField public var returnValue: Float,
    @JvmField public var callStatus: UniffiRustCallStatusStruct.ByValue) : Structure() {

    public class UniffiByValue(returnValue: Float, callStatus: UniffiRustCallStatusStruct.ByValue) : UniffiForeignFutureStructF32Struct(returnValue, callStatus), Structure.ByValue {
    }

    public constructor() : this(0.0f, UniffiRustCallStatusHelper.allocValue())
}
