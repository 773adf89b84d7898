/*
 * Invoking it within a CoroutineScope calls pickDownloadDirectory on the supplied DirectoryPicker.
 */
package app.dalvovio

import kotlinx.coroutines.CoroutineScope

class PickDownloadDirectoryAction(
    private val directoryPicker: DirectoryPicker,
) {
    suspend operator fun CoroutineScope.invoke() {
        directoryPicker.pickDownloadDirectory()
    }
}
