/*
 * Holds the core pointer for the native export-logs call and, unlike the Any?-typed wrappers,
 * returns the native result as a RustBuffer by value.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

internal class CoreExportLogsCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val ptr: Pointer,
) : (UniffiRustCallStatusStruct.ByReference) -> RustBuffer.ByValue {
    override fun invoke(status: UniffiRustCallStatusStruct.ByReference): RustBuffer.ByValue =
        UniffiLib.uniffi_dalvovio_fn_method_core_export_logs(ptr, status).also {
            // The buffer is handed back only after status has been passed to the check with the
            // error handler.
            uniffiCheckCallStatus(errorHandler, status)
        }
}
