/*
 * Works out how each tree row's checkbox looks and applies row toggles to one shared set of
 * selected file keys. Both operations flatten a node to its files and sort them with
 * disabledState, which depends on whether downloads are paused. Both then act only on the
 * selectable files. Pass the same paused flag to both, so the state shown and the state changed
 * agree.
 */
package app.dalvovio.ui.screens

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import uniffi.dalvovio.IndexItemDownloadStatusModel
import uniffi.dalvovio.IndexItemModel

/**
 * How a row is drawn: its toggle state and, when nothing in it can be selected, why.
 */
data class NodeState(val toggle: RowToggleState, val disabled: RowDisabledState?)

/**
 * The selected files as (root, path) keys. Folders are never keys themselves: toggling one
 * selects or deselects the selectable files under it.
 */
class SelectionManager {
    /**
     * Held in Compose state so rows redraw when it changes, and only handleSelectNode replaces it.
     */
    var selectedKeys by mutableStateOf(emptySet<Pair<String, String>>())
        private set

    fun getNodeState(node: TreeNode, paused: Boolean): NodeState {
        val files = node.files()
        val reasons = files.mapNotNull { disabledState(it, paused) }
        val selectable = files.filter { disabledState(it, paused) == null }
        // A key whose file has since become disabled can stay in the set, but it is not counted
        // here.
        val selected = selectable.count { (it.root to it.path) in selectedKeys }
        val toggle = when {
            selectable.isEmpty() -> RowToggleState.Disabled
            // Example: two selectable files with none selected, beside one downloaded file, give
            // DisabledOrNone. With both selected they give DisabledOrSelected.
            selected == 0 ->
                if (reasons.isEmpty()) RowToggleState.None else RowToggleState.DisabledOrNone
            selected < selectable.size -> RowToggleState.Indeterminate
            else ->
                if (reasons.isEmpty()) RowToggleState.Selected
                else RowToggleState.DisabledOrSelected
        }
        // a folder whose files are disabled for different reasons is Indeterminate
        val disabled = if (toggle == RowToggleState.Disabled) {
            // When all files share one reason, the row shows that reason. An empty folder has no
            // reasons, so it gets Indeterminate.
            reasons.distinct().singleOrNull() ?: RowDisabledState.Indeterminate
        } else {
            null
        }
        return NodeState(toggle, disabled)
    }

    fun handleSelectNode(node: TreeNode, paused: Boolean) {
        // With no selectable file, keys is empty and containsAll is true, so subtracting nothing
        // leaves the set unchanged.
        val keys = node.files()
            .filter { disabledState(it, paused) == null }
            .map { it.root to it.path }
        // a fully selected node is cleared, anything else is filled
        selectedKeys =
            if (selectedKeys.containsAll(keys)) selectedKeys - keys else selectedKeys + keys
    }
}

// The files in or under a node.
fun TreeNode.files(): List<IndexItemModel> =
    leaf?.let { listOf(it) } ?: children.flatMap { it.files() }

// Waiting and in-progress files become selectable again while downloads are paused (to resume).
private fun disabledState(item: IndexItemModel, paused: Boolean): RowDisabledState? =
    when (item.downloadStatus) {
        IndexItemDownloadStatusModel.DOWNLOADED -> RowDisabledState.Downloaded
        IndexItemDownloadStatusModel.WAITING, IndexItemDownloadStatusModel.IN_PROGRESS ->
            if (paused) null else RowDisabledState.Waiting
        IndexItemDownloadStatusModel.FAILED -> RowDisabledState.Failed
        // Items with no download status are always selectable.
        null -> null
    }
