/*
 * Mutable record of one transfer job: id, root and path, an optional size and the current progress
 * state; destroy passes every field, progress included, to Disposable.destroy.
 */
package uniffi.dalvovio

data class TransferJobModel (
    var `jobId`: ULong, 
    var `fileRoot`: kotlin.String, 
    var `filePath`: kotlin.String, 
    var `fileSize`: ULong?, 
    var `progress`: TransferJobProgressModel
) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.`jobId`, 
            this.`fileRoot`, 
            this.`filePath`, 
            this.`fileSize`, 
            this.`progress`
        )
    }
    companion object
}
