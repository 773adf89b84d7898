/*
 * Lets the user browse a connected server's index as folders and pick files to download. The flat
 * index from the ClientModel is rebuilt into a sorted tree, and a stack of folder names chooses
 * which folder's children are listed. A screen-level SelectionManager keeps the chosen keys while
 * browsing. The top bar, bottom bar and rows come from helper objects fed with the client model,
 * job flags and selection.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dalvovio.ui.components.TopBar
import app.dalvovio.ui.components.TopBarMenuItem
import pelrerex.dalvovio.generated.resources.Res
import pelrerex.dalvovio.generated.resources.close_24px
import uniffi.dalvovio.ClientModel
import uniffi.dalvovio.DownloadRequestModel
import uniffi.dalvovio.IndexItemModel
import uniffi.dalvovio.TransferJobProgressModel

/**
 * The server's index as folders to browse and files to select for download.
 */
@Composable
fun PreTransferScreen(
    snackbarHost: @Composable () -> Unit,
    onShowNodeStatus: () -> Unit,
    clientModel: ClientModel,
    canDownload: Boolean,
    onPickDirectory: () -> Unit,
    onDownloadItems: (List<DownloadRequestModel>) -> Unit,
    onViewTransfer: () -> Unit,
    onLeave: () -> Unit,
) {
    // the selection is kept while browsing the folders
    val selectionManager = remember { SelectionManager() }
    // path parts of the open folder below the top level (the roots)
    val navigationStack = remember { mutableStateListOf<String>() }
    // The tree is rebuilt only when the index object changes, and a null index gives an empty
    // tree. The fold below walks it: a stack ["music", "a"] reaches the root music and then folder
    // a, and stays on music if a is gone.
    val tree = remember(clientModel.index) { buildTree(clientModel.index.orEmpty()) }
    // a part that vanished after a refresh leaves the deepest folder still found open
    val folder = navigationStack.fold(tree) { node, part ->
        node.children.find { it.part == part && it.leaf == null } ?: node
    }

    val hasJobs = clientModel.transferJobs.isNotEmpty()
    // A job counts as active until it finishes or fails, so any other progress state keeps this
    // true.
    val hasActiveJobs = clientModel.transferJobs.any {
        it.progress !is TransferJobProgressModel.Finished &&
            it.progress !is TransferJobProgressModel.Failed
    }
    val actions = PreTransferScreenActions(
        hasActiveJobs = hasActiveJobs,
        clientModel = clientModel,
        onNavigateToTransfer = onViewTransfer,
        hasJobs = hasJobs,
    )
    // The bottom bar gets the directory flag, the selection and the download action. When clicked,
    // the action maps each selected (root, path) pair to a DownloadRequestModel for this server's
    // endpoint id.
    val bottomBar = PreTransferScreenBottomBar(
        missingDownloadDirectory = !canDownload,
        onPickDownloadDirectory = onPickDirectory,
        hasSelectedKeys = selectionManager.selectedKeys.isNotEmpty(),
        clientModel = clientModel,
        hasJobs = hasJobs,
        selectedKeys = selectionManager.selectedKeys,
        onDownload = {
            onDownloadItems(selectionManager.selectedKeys.map { (root, path) ->
                DownloadRequestModel(clientModel.endpointId, root, path)
            })
        },
        hasDownloadDirectory = canDownload,
    )

    // The title is the open folder's name, or the server's name at the top level.
    Scaffold(
        topBar = {
            TopBar(
                title = navigationStack.lastOrNull() ?: clientModel.name,
                onShowNodeStatus = onShowNodeStatus,
                // back goes up a folder, and leaves from the top level
                onBack = {
                    if (navigationStack.isEmpty()) onLeave()
                    else navigationStack.removeAt(navigationStack.lastIndex)
                },
                extraActions = { actions() },
                extraMenuItems = { onDismiss ->
                    TopBarMenuItem(
                        icon = Res.drawable.close_24px,
                        text = "Leave",
                    ) {
                        // The menu is closed before leaving so it does not stay over the next
                        // screen.
                        onDismiss()
                        onLeave()
                    }
                },
            )
        },
        bottomBar = { Row { with(bottomBar) { invoke() } } },
        snackbarHost = snackbarHost,
    ) { padding ->
        val items = folder.children
        // A folder with no children shows a spinner while the index is still null, and "No files"
        // once the index has arrived but is empty or the folder is.
        if (items.isEmpty()) {
            // no index yet: it is still being fetched
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                if (clientModel.index == null) CircularProgressIndicator() else Text("No files")
            }
        } else {
            // Rows get the same selection manager and navigation stack as the rest of the screen,
            // so their changes show in the bars and the title.
            val itemContent = PreTransferScreenItemContent(
                items = items,
                selectionManager = selectionManager,
                clientModel = clientModel,
                navigationStack = navigationStack,
            )
            LazyColumn(Modifier.padding(padding).fillMaxSize()) {
                // Rows are keyed by name part, so each item keeps its identity when the list
                // changes order or contents.
                items(
                    count = items.size,
                    key = PreTransferScreenItemsKey(
                        key = { (it as TreeNode).part },
                        items = items,
                    ),
                    contentType = PreTransferScreenItemsContentType(
                        contentType = PreTransferScreenItemsDefaultContentType,
                        items = items,
                    ),
                    itemContent = { index -> itemContent(this, index) },
                )
            }
        }
    }
}

/**
 * The index as a tree: roots at the top level, then folders, then files; folders before files,
 * each sorted by name.
 */
fun buildTree(index: List<IndexItemModel>): TreeNode {
    // The unnamed top node holds the roots as its children.
    val top = TreeNode("")
    index.forEach { item ->
        val parts = listOf(item.root) + item.path.split('/').filter { it.isNotEmpty() }
        var node = top
        // Every part but the last is a folder, reused if it already exists as a non-leaf child and
        // created otherwise.
        parts.dropLast(1).forEach { part ->
            node = node.children.find { it.part == part && it.leaf == null }
                ?: TreeNode(part).also { node.children.add(it) }
        }
        // The last part is always added as a new leaf, so leaves are never merged.
        node.children.add(TreeNode(parts.last(), leaf = item))
    }
    fun sort(node: TreeNode) {
        // false sorts before true, so folders come before files, and names then compare
        // case-insensitively: a folder "Beta", then files "a.txt" and "B.txt".
        node.children.sortWith(compareBy({ it.leaf != null }, { it.part.lowercase() }))
        // The recursion sorts every level of the tree the same way.
        node.children.forEach { sort(it) }
    }
    sort(top)
    return top
}
