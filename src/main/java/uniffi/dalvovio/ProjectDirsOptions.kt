/*
 * Pairs a data directory path with a cache directory path as mutable strings.
 */
package uniffi.dalvovio

data class ProjectDirsOptions(
    var dataDir: String,
    var cacheDir: String,
) {
    companion object
}
