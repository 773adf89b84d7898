/*
 * Renders the pre-transfer bottom bar as a padded column holding one action button or none. A
 * missing download directory takes precedence and asks the user to pick one. Otherwise, if keys
 * are selected, it sums the matching index entries into a size label and offers Download or
 * Resume. With neither condition the column stays empty.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dalvovio.formatSize
import app.dalvovio.value
import uniffi.dalvovio.ClientModel
import uniffi.dalvovio.FileSizeModel

class PreTransferScreenBottomBar(
    private val missingDownloadDirectory: Boolean,
    private val onPickDownloadDirectory: () -> Unit,
    private val hasSelectedKeys: Boolean,
    private val clientModel: ClientModel,
    private val hasJobs: Boolean,
    private val selectedKeys: Set<Pair<String, String>>,
    private val onDownload: () -> Unit,
    private val hasDownloadDirectory: Boolean
) {
    @Composable
    fun RowScope.invoke() {
        Column(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
            if (missingDownloadDirectory) {
                ActionButton(
                    onClick = onPickDownloadDirectory,
                    text = "Choose download directory"
                )
            } else if (hasSelectedKeys) {
                // Entries match by their (root, path) pair against selectedKeys, and a null index
                // gives an empty list and a size of zero.
                val selectedItems = clientModel.index?.filter {
                    selectedKeys.contains(it.root to it.path)
                } ?: emptyList()
                val selectedSize = selectedItems.sumOf {
                    it.fileSize.value()
                }
                // A single entry without an Actual size marks the whole total as estimated when
                // formatted.
                val selectedEstimated = selectedItems.any { it.fileSize !is FileSizeModel.Actual }

                // Any existing job, active or finished, switches the label to Resume.
                val actionText = if (hasJobs) "Resume" else "Download"
                val actionSubtext = "${selectedKeys.size} files, ${formatSize(selectedSize, selectedEstimated, 0)}"

                ActionButton(
                    onClick = onDownload,
                    expressive = hasDownloadDirectory,
                    text = actionText,
                    subtext = actionSubtext,
                )
            }
        }
    }
}
