/*
 * Describes one indexed file with mutable fields; its download status may be null.
 */
package uniffi.dalvovio

data class IndexItemModel (
    var `endpointId`: kotlin.String, 
    var `root`: kotlin.String, 
    var `path`: kotlin.String, 
    var `fileSize`: FileSizeModel, 
    var `downloadStatus`: IndexItemDownloadStatusModel?, 
) {
    
    companion object
}
