/*
 * Builds the top-bar action that opens the transfer screen from plain flags and a callback, so the
 * composable reads no other state. At most one icon appears, because the two conditions require
 * opposite values of hasActiveJobs.
 */
package app.dalvovio.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import uniffi.dalvovio.ClientModel

class PreTransferScreenActions(
    private val hasActiveJobs: Boolean,
    private val clientModel: ClientModel,
    private val onNavigateToTransfer: () -> Unit,
    private val hasJobs: Boolean
) {
    @Composable
    operator fun invoke() {
        // A paused model hides the download icon even while jobs are active, so active and paused
        // together show no icon.
        if (hasActiveJobs && !clientModel.paused) {
            IconButton(onClick = onNavigateToTransfer) {
                Icon(Icons.Default.Download, null)
            }
        }
        if (!hasActiveJobs && hasJobs) {
            IconButton(onClick = onNavigateToTransfer) {
                Icon(Icons.Default.Done, null)
            }
        }
    }
}
