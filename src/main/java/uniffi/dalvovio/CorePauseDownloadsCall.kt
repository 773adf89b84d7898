/*
 * Holds the core pointer and endpoint id for the native pause-downloads call, which is invoked
 * with a status struct the caller provides.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

internal class CorePauseDownloadsCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val ptr: Pointer,
    private val endpointId: String,
) : (UniffiRustCallStatusStruct.ByReference) -> Any? {
    override fun invoke(status: UniffiRustCallStatusStruct.ByReference): Any? =
        UniffiLib.uniffi_dalvovio_fn_method_core_pause_downloads(ptr, FfiConverterString.lower(endpointId), status).also {
            // The check follows the native call so that it sees the status written there, and the
            // result passes through unchanged.
            uniffiCheckCallStatus(errorHandler, status)
        }
}
