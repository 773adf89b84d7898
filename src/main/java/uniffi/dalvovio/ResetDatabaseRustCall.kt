package uniffi.dalvovio

import com.sun.jna.Pointer

// Calls the native reset_database method and checks the returned call status.
internal class ResetDatabaseRustCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val `pointer`: Pointer,
) : (UniffiRustCallStatusStruct.ByReference) -> Unit {
    override fun invoke(_status: UniffiRustCallStatusStruct.ByReference) {
        // The native method takes just the handle, then the status out-parameter.
        UniffiLib.uniffi_dalvovio_fn_method_core_reset_database(
            `pointer`,
            _status
        )
        // Must follow the call, which is what writes _status.
        uniffiCheckCallStatus(errorHandler, _status)
    }
}
