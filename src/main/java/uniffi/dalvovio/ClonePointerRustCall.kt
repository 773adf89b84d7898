/*
 * Invoked with a caller-supplied status struct, it passes the Core's pointer to the native clone
 * function, which records its outcome in that struct.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

// Clones the native Core handle and checks the returned call status.
internal class ClonePointerRustCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val `core`: Core,
) : (UniffiRustCallStatusStruct.ByReference) -> Pointer {
    override fun invoke(_status: UniffiRustCallStatusStruct.ByReference): Pointer {
        // If the Core holds no pointer, the `!!` throws before any native call is made.
        val _ret = UniffiLib.uniffi_dalvovio_fn_clone_core(
            `core`.pointer!!,
            _status
        )
        uniffiCheckCallStatus(errorHandler, _status)
        return _ret!!
    }
}
