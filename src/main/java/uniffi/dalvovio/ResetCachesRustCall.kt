package uniffi.dalvovio

import com.sun.jna.Pointer

// Calls the native reset_caches method and checks the returned call status.
internal class ResetCachesRustCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val `pointer`: Pointer,
) : (UniffiRustCallStatusStruct.ByReference) -> Unit {
    override fun invoke(_status: UniffiRustCallStatusStruct.ByReference) {
        // Only the handle and the status out-parameter are passed, in that order.
        UniffiLib.uniffi_dalvovio_fn_method_core_reset_caches(
            `pointer`,
            _status
        )
        // Checked after the call has filled _status.
        uniffiCheckCallStatus(errorHandler, _status)
    }
}
