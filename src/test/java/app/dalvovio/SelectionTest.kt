/*
 * Checks the selection rules of the phone's transfer screen against a fixed six-file index under
 * one root. buildTree turns the flat index into a tree whose single child is the Music root, and
 * node walks that tree by path parts. SelectionManager keeps the selected (root, path) pairs. It
 * derives each row's toggle and disabled state from them and from whether downloads are paused.
 * The last test renders PreTransferScreen to check the summary bar and the requests that Download
 * sends.
 */
package app.dalvovio

import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.dalvovio.ui.screens.NodeState
import app.dalvovio.ui.screens.PreTransferScreen
import app.dalvovio.ui.screens.RowDisabledState
import app.dalvovio.ui.screens.RowToggleState
import app.dalvovio.ui.screens.SelectionManager
import app.dalvovio.ui.screens.TreeNode
import app.dalvovio.ui.screens.buildTree
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import uniffi.dalvovio.ClientModel
import uniffi.dalvovio.ClientStateModel
import uniffi.dalvovio.DownloadRequestModel
import uniffi.dalvovio.FileSizeModel
import uniffi.dalvovio.IndexItemDownloadStatusModel
import uniffi.dalvovio.IndexItemDownloadStatusModel.DOWNLOADED
import uniffi.dalvovio.IndexItemDownloadStatusModel.FAILED
import uniffi.dalvovio.IndexItemDownloadStatusModel.WAITING
import uniffi.dalvovio.IndexItemModel

class SelectionTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * By default an item has an Actual size of 1024 bytes and no download status.
     */
    private fun item(path: String, status: IndexItemDownloadStatusModel? = null, size: ULong = 1024uL) =
        IndexItemModel("e", "Music", path, FileSizeModel.Actual(size), status)

    // Music/{A: 1 selectable, 2 downloaded; B: 3 waiting, 4 failed; C: 5 estimated, 6}
    private val index = listOf(
        item("A/1.mp3"), item("A/2.mp3", DOWNLOADED), item("B/3.mp3", WAITING), item("B/4.mp3", FAILED),
        IndexItemModel("e", "Music", "C/5.mp3", FileSizeModel.Estimated(2048uL), null), item("C/6.mp3"),
    )
    private val music = buildTree(index).children.single()
    /**
     * Takes one child per part, so node("C", "5.mp3") is the file C/5.mp3; single fails on a
     * missing or repeated part.
     */
    private fun node(vararg parts: String) = parts.fold(music) { n, p -> n.children.single { it.part == p } }
    private fun SelectionManager.state(node: TreeNode, paused: Boolean = false) = getNodeState(node, paused)

    @Test
    fun folderToggleSelectsTheSelectableFiles() {
        val selection = SelectionManager()
        // Before any selection, A is DisabledOrNone: one of its files can be selected and the
        // other is already downloaded.
        assertEquals(NodeState(RowToggleState.DisabledOrNone, null), selection.state(node("A")))
        // Selecting a folder picks only its selectable files: 1.mp3, not the downloaded 2.mp3.
        selection.handleSelectNode(node("A"), false)
        assertEquals(setOf("Music" to "A/1.mp3"), selection.selectedKeys)
        assertEquals(RowToggleState.DisabledOrSelected, selection.state(node("A")).toggle)
        // Music is Indeterminate because A's file is selected but C's files are not.
        assertEquals(RowToggleState.Indeterminate, selection.state(music).toggle)

        selection.handleSelectNode(node("C", "5.mp3"), false)
        // One of C's two files selected makes C Indeterminate, and selecting C then adds the
        // other.
        assertEquals(RowToggleState.Indeterminate, selection.state(node("C")).toggle)
        selection.handleSelectNode(node("C"), false)
        assertEquals(RowToggleState.Selected, selection.state(node("C")).toggle)
        // a fully selected folder is cleared
        selection.handleSelectNode(node("C"), false)
        assertEquals(setOf("Music" to "A/1.mp3"), selection.selectedKeys)
    }

    @Test
    fun disabledRowsAreNotSelected() {
        val selection = SelectionManager()
        // A waiting file is Disabled with the reason Waiting. B holds one waiting and one failed
        // file, so its reason is Indeterminate.
        assertEquals(NodeState(RowToggleState.Disabled, RowDisabledState.Waiting), selection.state(node("B", "3.mp3")))
        assertEquals(NodeState(RowToggleState.Disabled, RowDisabledState.Indeterminate), selection.state(node("B")))
        selection.handleSelectNode(node("B"), false)
        assertEquals(emptySet<Pair<String, String>>(), selection.selectedKeys)

        // while paused, waiting files can be selected again to resume them
        selection.handleSelectNode(node("B"), true)
        assertEquals(setOf("Music" to "B/3.mp3"), selection.selectedKeys)
        // B is DisabledOrSelected: 3.mp3 is selected while 4.mp3, which failed, still cannot be.
        assertEquals(NodeState(RowToggleState.DisabledOrSelected, null), selection.state(node("B"), true))
    }

    @Test
    fun bottomBarShowsTheSelectionAndDownloadsIt() {
        val requests = mutableListOf<DownloadRequestModel>()
        val client = ClientModel(
            name = "Desktop", endpointId = "e", connectedAt = 0uL, state = ClientStateModel.Accepted,
            connectionType = "direct", latencyMs = null, index = index, transferJobs = emptyList(), paused = false,
        )
        rule.setContent { PreTransferScreen({}, {}, client, true, {}, { requests += it }, {}, {}) }

        // The toggle whose parent shows Music selects the whole root.
        rule.onNode(isToggleable() and hasParent(hasText("Music"))).performClick()
        // 1, 5 and 6: one size is estimated
        rule.onNodeWithText("3 files, ~4 KB").assertExists()
        rule.onNodeWithText("Download").performClick()
        // Download sends one request per selected file, carrying the client's endpoint id and the
        // root.
        assertEquals(
            setOf("A/1.mp3", "C/5.mp3", "C/6.mp3").map { DownloadRequestModel("e", "Music", it) }.toSet(),
            requests.toSet(),
        )
    }
}
