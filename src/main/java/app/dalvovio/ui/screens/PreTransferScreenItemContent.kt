/*
 * Renders one lazy-list row: it takes the tree node at the given index, asks the selection manager
 * for that node's state under the current paused flag, and hands both to FileRow with a toggle
 * callback and, for directories only, an open callback.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import uniffi.dalvovio.ClientModel

class PreTransferScreenItemContent(
	private val items: List<TreeNode>,
	private val selectionManager: SelectionManager,
	private val clientModel: ClientModel,
	private val navigationStack: SnapshotStateList<String>,
) {
	@Composable
	operator fun invoke(scope: LazyItemScope, index: Int) {
		val node = items[index]
		val nodeState = selectionManager.getNodeState(
			node,
			clientModel.paused
		)

		// Keyed on node and model, so recomposition reuses the same callback object until either
		// of them changes.
		val onToggle = remember(node, clientModel) {
			PreTransferScreenSelectNode(
				selectionManager = selectionManager,
				node = node,
				clientModel = clientModel,
			)
		}

		// Only directories (nodes without a leaf) can be opened
		val onOpen = if (node.leaf == null) {
			remember(node) {
				PreTransferScreenNavigate(
					navigationStack = navigationStack,
					node = node,
				)
			}
		} else {
			null
		}

		FileRow(
			node = node,
			nodeState = nodeState,
			paused = clientModel.paused,
			onToggle = onToggle,
			onOpen = onOpen,
		)
	}
}
