/*
 * Bundles a native pointer, an endpoint id and a list of download requests; invoke lowers the id
 * with FfiConverterString and the list with FfiConverterSequenceTypeDownloadRequestModel, then
 * checks the status struct the native call filled.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

// Calls the native set_downloads method and checks the returned call status.
internal class SetDownloadsRustCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val `pointer`: Pointer,
    private val `endpointId`: kotlin.String,
    private val `items`: List<DownloadRequestModel>,
) : (UniffiRustCallStatusStruct.ByReference) -> Unit {
    override fun invoke(_status: UniffiRustCallStatusStruct.ByReference) {
        UniffiLib.uniffi_dalvovio_fn_method_core_set_downloads(
            `pointer`,
            FfiConverterString.lower(`endpointId`),
            FfiConverterSequenceTypeDownloadRequestModel.lower(`items`),
            _status
        )
        uniffiCheckCallStatus(errorHandler, _status)
    }
}
