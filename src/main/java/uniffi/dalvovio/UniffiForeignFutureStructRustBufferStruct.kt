/*
 * A native struct holding a RustBuffer return value and then a call status, both embedded inline
 * rather than referenced.
 */
package uniffi.dalvovio

import com.sun.jna.Structure

import kotlin.jvm.JvmField

@Structure.FieldOrder("returnValue", "callStatus")
public open class UniffiForeignFutureStructRustBufferStruct(
    @JvmField public var returnValue: RustBufferStruct.ByValue,
    @JvmField public var callStatus: UniffiRustCallStatusStruct.ByValue) : Structure() {

    public class UniffiByValue(returnValue: RustBufferStruct.ByValue, callStatus: UniffiRustCallStatusStruct.ByValue) : UniffiForeignFutureStructRustBufferStruct(returnValue, callStatus), Structure.ByValue {
    }

    /**
     * Both nested structs start as the by-value instances returned by their helpers' allocValue().
     */
    public constructor() : this(RustBufferHelper.allocValue(), UniffiRustCallStatusHelper.allocValue())
}
