/*
 * Renders one row of the index tree. It turns a TreeNode and its NodeState into a status word, a
 * details line and either a checkbox or a status icon. Clicks either open a folder or toggle the
 * selection. Selection and disabled state are worked out by the caller; this row only maps them to
 * the UI.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TriStateCheckbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dalvovio.formatSize
import org.jetbrains.compose.resources.painterResource
import pelrerex.dalvovio.generated.resources.Res
import pelrerex.dalvovio.generated.resources.check_circle_24px
import pelrerex.dalvovio.generated.resources.chevron_forward_24px
import pelrerex.dalvovio.generated.resources.error_24px
import pelrerex.dalvovio.generated.resources.more_horiz_24px
import pelrerex.dalvovio.generated.resources.pending_24px
import uniffi.dalvovio.IndexItemDownloadStatusModel

/**
 * A file or folder of the index: a checkbox (or why it can't be selected), the name and details;
 * a folder opens on click, a file toggles.
 */
@Composable
fun FileRow(
    node: TreeNode,
    nodeState: NodeState,
    paused: Boolean,
    onToggle: () -> Unit,
    onOpen: (() -> Unit)?,
) {
    val leaf = node.leaf
    // Files show their download status, with waiting and in-progress read as "paused" while
    // transfers are paused; a file with no status shows none.
    val status = if (leaf != null) {
        when (leaf.downloadStatus) {
            IndexItemDownloadStatusModel.WAITING -> if (paused) "paused" else "waiting"
            IndexItemDownloadStatusModel.IN_PROGRESS -> if (paused) "paused" else "downloading"
            IndexItemDownloadStatusModel.DOWNLOADED -> "downloaded"
            IndexItemDownloadStatusModel.FAILED -> "failed"
            null -> null
        }
    } else {
        // a folder whose files are disabled for mixed reasons is just unavailable
        nodeState.disabled?.let {
            // Other disabled states show their own name in lower case, so Downloaded reads
            // "downloaded".
            if (it == RowDisabledState.Indeterminate) "unavailable" else it.name.lowercase()
        }
    }
    // Files show their size and then their status, and folders show their file count, for example
    // "3 files, waiting"; a null status leaves only the first part.
    val details = listOfNotNull(
        if (leaf != null) formatSize(leaf.fileSize) else "${node.files().size} files",
        status,
    ).joinToString(", ")

    // The click opens the row when onOpen is given and toggles it otherwise. A row with onOpen
    // stays clickable even when disabled, so such a folder can still be browsed.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                enabled = onOpen != null || nodeState.disabled == null,
                onClick = onOpen ?: onToggle,
            )
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Any disabled state replaces the checkbox with an icon, so a disabled row cannot be
        // toggled from here.
        val disabledIcon = when (nodeState.disabled) {
            RowDisabledState.Waiting -> Res.drawable.pending_24px
            RowDisabledState.Downloaded -> Res.drawable.check_circle_24px
            RowDisabledState.Failed -> Res.drawable.error_24px
            RowDisabledState.Indeterminate -> Res.drawable.more_horiz_24px
            null -> null
        }
        if (disabledIcon != null) {
            // The status word doubles as the icon's content description.
            Icon(painterResource(disabledIcon), status, Modifier.padding(12.dp))
        } else {
            TriStateCheckbox(
                state = when (nodeState.toggle) {
                    // DisabledOrSelected also shows as checked, and every toggle state not named
                    // here shows as unchecked.
                    RowToggleState.Selected, RowToggleState.DisabledOrSelected -> ToggleableState.On
                    RowToggleState.Indeterminate -> ToggleableState.Indeterminate
                    else -> ToggleableState.Off
                },
                onClick = onToggle,
            )
        }
        Column(modifier = Modifier.weight(1f).padding(vertical = 8.dp)) {
            // Long names stay on one line and end in an ellipsis.
            Text(node.part, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(details, style = MaterialTheme.typography.labelMedium)
        }
        // The chevron marks the rows that open, which are those given onOpen.
        if (onOpen != null) {
            Icon(painterResource(Res.drawable.chevron_forward_24px), null)
        }
    }
}
