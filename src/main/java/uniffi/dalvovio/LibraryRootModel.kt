/*
 * Describes one library root by its name, path and unsigned file count.
 */
package uniffi.dalvovio

data class LibraryRootModel (
    var `name`: kotlin.String, 
    var `path`: kotlin.String, 
    var `numFiles`: kotlin.ULong
)  {
    companion object
}
