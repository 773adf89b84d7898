/*
 * A click handler that passes its node to the selection manager with the model's paused flag,
 * which is read at click time rather than at creation.
 */
package app.dalvovio.ui.screens

import uniffi.dalvovio.ClientModel

class PreTransferScreenSelectNode(
    private val selectionManager: SelectionManager,
    private val node: TreeNode,
    private val clientModel: ClientModel
) : () -> Unit {
    override fun invoke() {
        selectionManager.handleSelectNode(node, clientModel.paused)
    }
}
