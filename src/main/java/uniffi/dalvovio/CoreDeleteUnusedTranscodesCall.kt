/*
 * Holds only the core pointer for the native delete-unused-transcodes call, so invoke passes the
 * pointer and status through with nothing lowered.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

internal class CoreDeleteUnusedTranscodesCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val ptr: Pointer,
) : (UniffiRustCallStatusStruct.ByReference) -> Any? {
    override fun invoke(status: UniffiRustCallStatusStruct.ByReference): Any? =
        UniffiLib.uniffi_dalvovio_fn_method_core_delete_unused_transcodes(ptr, status).also {
            // The check follows the native call, and the result is returned unchanged through
            // also.
            uniffiCheckCallStatus(errorHandler, status)
        }
}
