/*
 * Holds three mutable options: logging setup, in-memory mode and nullable project directories.
 */
package uniffi.dalvovio

data class CoreOptions(
    var `initLogging`: kotlin.Boolean, 
    var `inMemory`: kotlin.Boolean, 
    var `projectDirs`: ProjectDirsOptions? 
) {
    companion object
}
