/*
 * Holds one server's connection details, state and transfer jobs in a mutable data class whose
 * fields can be released together.
 */
package uniffi.dalvovio

data class ServerModel(
    var name: kotlin.String, 
    var endpointId: kotlin.String, 
    var connectedAt: kotlin.ULong, 
    var state: ServerStateModel, 
    var connectionType: kotlin.String, 
    var latencyMs: kotlin.ULong?, 
    var transferJobs: List<TransferJobModel>
) : Disposable {
    companion object {}
    /**
     * Passes every field, including the nested state and job list, to Disposable.destroy in one
     * call.
     */
    override fun destroy() {
        Disposable.destroy(
            this.name, 
            this.endpointId, 
            this.connectedAt, 
            this.state, 
            this.connectionType, 
            this.latencyMs, 
            this.transferJobs
        )
    }
}
