/*
 * Asks the core for a folder and saves the picked path through both download-directory setters of
 * AppSettings.
 */
package app.dalvovio

import uniffi.dalvovio.CoreException
import uniffi.dalvovio.pickFolder

class DirectoryPicker(
    private val appSettings: AppSettings,
) {
    suspend fun pickDownloadDirectory() {
        try {
            // If this throws, neither setter runs.
            val pickedPath = pickFolder()
            appSettings.setDownloadDirectory(pickedPath)
            appSettings.setDownloadDirectoryName(pickedPath)
        } catch (e: CoreException) {
            println("Error: $e")
        }
    }
}
