package uniffi.dalvovio

import com.sun.jna.Pointer

// Calls the native rescan_library method and checks the returned call status.
internal class RescanLibraryRustCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val `pointer`: Pointer,
) : (UniffiRustCallStatusStruct.ByReference) -> Unit {
    override fun invoke(_status: UniffiRustCallStatusStruct.ByReference) {
        // Takes only the handle and the status out-parameter, in that order.
        UniffiLib.uniffi_dalvovio_fn_method_core_rescan_library(
            `pointer`,
            _status
        )
        // Checked after the call, once _status holds its result.
        uniffiCheckCallStatus(errorHandler, _status)
    }
}
