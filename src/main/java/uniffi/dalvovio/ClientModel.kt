/*
 * Plain data records for a client connection, its state and a download request. ClientModel's
 * destroy walks its index and job lists to release the native objects they hold.
 */
package uniffi.dalvovio

data class ClientModel(
    var `name`: kotlin.String,
    var `endpointId`: kotlin.String,
    var `connectedAt`: kotlin.ULong,
    var `state`: ClientStateModel,
    var `connectionType`: kotlin.String,
    var `latencyMs`: kotlin.ULong?,
    var `index`: List<IndexItemModel>?,
    var `transferJobs`: List<TransferJobModel>,
    var `paused`: kotlin.Boolean,
) : Disposable {
    override fun destroy() {
        // index may be null, and Disposable.destroy skips null because null matches none of its
        // cases.
        Disposable.destroy(this.`index`, this.`transferJobs`)
    }

    companion object
}

sealed class ClientStateModel {
    data object Pending : ClientStateModel()

    data object Accepted : ClientStateModel()

    data class Closed(val `error`: kotlin.String?) : ClientStateModel()
}

data class DownloadRequestModel(
    var `endpointId`: kotlin.String,
    var `root`: kotlin.String,
    var `path`: kotlin.String,
) {
    companion object
}
