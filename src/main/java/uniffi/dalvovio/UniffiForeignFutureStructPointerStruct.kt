/*
 * A native struct holding a nullable Pointer return value followed by a call status, with a nested
 * subclass that JNA passes by value.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer
import com.sun.jna.Structure

import kotlin.jvm.JvmField

@Structure.FieldOrder("returnValue", "callStatus")
public open class UniffiForeignFutureStructPointerStruct(
    @JvmField public var returnValue: Pointer?,
    @JvmField public var callStatus: UniffiRustCallStatusStruct.ByValue) : Structure() {

    public class UniffiByValue(returnValue: Pointer?, callStatus: UniffiRustCallStatusStruct.ByValue) : UniffiForeignFutureStructPointerStruct(returnValue, callStatus), Structure.ByValue {
    }

    /**
     * The default instance uses NullPointer as the return value and a call status from
     * UniffiRustCallStatusHelper.allocValue().
     */
    public constructor() : this(NullPointer, UniffiRustCallStatusHelper.allocValue())
}
