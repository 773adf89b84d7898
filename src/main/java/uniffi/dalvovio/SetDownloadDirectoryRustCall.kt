/*
 * Carries a native pointer and a directory string to one native call; invoke lowers the string
 * with FfiConverterString, passes the caller's status struct for the result, and checks it with
 * errorHandler.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

// Calls the native set_download_directory method and checks the returned call status.
internal class SetDownloadDirectoryRustCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val `pointer`: Pointer,
    private val `downloadDirectory`: kotlin.String,
) : (UniffiRustCallStatusStruct.ByReference) -> Unit {
    override fun invoke(_status: UniffiRustCallStatusStruct.ByReference) {
        UniffiLib.uniffi_dalvovio_fn_method_core_set_download_directory(
            `pointer`,
            FfiConverterString.lower(`downloadDirectory`),
            _status
        )
        uniffiCheckCallStatus(errorHandler, _status)
    }
}
