/*
 * Holds one snapshot of library state: a scanning flag, the local roots, the transcode folder and
 * its size, and four transcode counters by stage; the `use` extension calls destroy once its block
 * returns or throws.
 */
package uniffi.dalvovio

data class LibraryModel (
    var `isScanning`: kotlin.Boolean, 
    var `localRoots`: List<LibraryRootModel>, 
    var `transcodesDir`: kotlin.String, 
    var `transcodesDirSize`: FileSizeModel, 
    var `transcodeCountQueued`: CounterModel, 
    var `transcodeCountInprogress`: CounterModel, 
    var `transcodeCountReady`: CounterModel, 
    var `transcodeCountFailed`: CounterModel
) : Disposable  {
    companion object {}

    /**
     * Hands every field, in declaration order, to Disposable.destroy, including plain values such
     * as the Boolean and String.
     */
    override fun destroy() {
        Disposable.destroy(
            this.`isScanning`, 
            this.`localRoots`, 
            this.`transcodesDir`, 
            this.`transcodesDirSize`, 
            this.`transcodeCountQueued`, 
            this.`transcodeCountInprogress`, 
            this.`transcodeCountReady`, 
            this.`transcodeCountFailed`
        )
    }
    
}
