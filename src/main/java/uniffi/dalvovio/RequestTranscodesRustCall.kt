/*
 * Holds a native pointer, a transcode format and a list of paths until invoked; each argument is
 * lowered by its own converter, and the native call writes its outcome into the caller's status
 * struct.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

// Calls the native request_transcodes method and checks the returned call status.
internal class RequestTranscodesRustCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val `pointer`: Pointer,
    private val `format`: TranscodeFormat,
    private val `paths`: List<kotlin.String>,
) : (UniffiRustCallStatusStruct.ByReference) -> Unit {
    override fun invoke(_status: UniffiRustCallStatusStruct.ByReference) {
        UniffiLib.uniffi_dalvovio_fn_method_core_request_transcodes(
            `pointer`,
            FfiConverterTypeTranscodeFormat.lower(`format`),
            FfiConverterSequenceString.lower(`paths`),
            _status
        )
        // The check must follow the native call, since that call is what fills the struct.
        uniffiCheckCallStatus(errorHandler, _status)
    }
}
