/*
 * Mirrors a native struct with a Rust call status and no return value, and UniffiByValue lets it
 * be passed by value rather than by pointer.
 */
package uniffi.dalvovio

import com.sun.jna.Structure
import kotlin.jvm.JvmField

@Structure.FieldOrder("callStatus")
internal open class UniffiForeignFutureStructVoidStruct(
    @JvmField internal var callStatus: UniffiRustCallStatusStruct.ByValue,
) : Structure() {
    internal constructor():
        this(callStatus = UniffiRustCallStatusHelper.allocValue())
    internal class UniffiByValue(
        callStatus: UniffiRustCallStatusStruct.ByValue,
    ):
        UniffiForeignFutureStructVoidStruct(
            callStatus,
        ),
        Structure.ByValue
}
