/*
 * Mirrors a native struct holding a Byte result followed by a Rust call status, and FieldOrder
 * fixes that memory layout for JNA.
 */
package uniffi.dalvovio

import com.sun.jna.Structure
import kotlin.jvm.JvmField

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureStructU8Struct(
    @JvmField internal var returnValue: Byte,
    @JvmField internal var callStatus: UniffiRustCallStatusStruct.ByValue,
) : Structure() {
    /**
     * Defaults to a zero byte and a newly allocated call status.
     */
    internal constructor():
        this(returnValue = 0.toByte(),callStatus = UniffiRustCallStatusHelper.allocValue())
    internal class UniffiByValue(
        returnValue: Byte,
        callStatus: UniffiRustCallStatusStruct.ByValue,
    ):
        UniffiForeignFutureStructU8Struct(
            returnValue,
            callStatus,
        ),
        Structure.ByValue
}
