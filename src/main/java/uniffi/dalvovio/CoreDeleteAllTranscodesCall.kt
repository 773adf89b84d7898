/*
 * Holds only the core pointer for the native delete-all-transcodes call, so invoke lowers nothing
 * and passes the pointer and status straight through.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

internal class CoreDeleteAllTranscodesCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val ptr: Pointer,
) : (UniffiRustCallStatusStruct.ByReference) -> Any? {
    override fun invoke(status: UniffiRustCallStatusStruct.ByReference): Any? =
        UniffiLib.uniffi_dalvovio_fn_method_core_delete_all_transcodes(ptr, status).also {
            // Status is checked after the call returns, and the result is handed back through
            // also.
            uniffiCheckCallStatus(errorHandler, status)
        }
}
