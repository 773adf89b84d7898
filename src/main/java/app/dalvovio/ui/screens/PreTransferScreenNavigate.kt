/*
 * A click handler that opens a tree node by pushing its part onto the observable navigation stack.
 */
package app.dalvovio.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateList

class PreTransferScreenNavigate(
    private val navigationStack: SnapshotStateList<String>,
    private val node: TreeNode
) : () -> Unit {
    override fun invoke() {
        navigationStack.add(node.part)
    }
}
