package uniffi.dalvovio

import com.sun.jna.Pointer

// Calls the native shutdown method and checks the returned call status.
internal class ShutdownRustCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val `pointer`: Pointer,
) : (UniffiRustCallStatusStruct.ByReference) -> Unit {
    override fun invoke(_status: UniffiRustCallStatusStruct.ByReference) {
        // Takes just the handle and the status out-parameter, in that order.
        UniffiLib.uniffi_dalvovio_fn_method_core_shutdown(
            `pointer`,
            _status
        )
        // Checked after the call, once _status holds its result.
        uniffiCheckCallStatus(errorHandler, _status)
    }
}
