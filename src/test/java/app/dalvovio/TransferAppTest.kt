/*
 * Runs a full transfer between two cores in one process. The phone core drives the Compose App and
 * connects by endpoint id to the desktop core, which serves a library root and accepts the
 * connection. Through the UI, the test then selects a whole folder plus one file and downloads
 * them. It waits for three Finished jobs before comparing the bytes on disk. Both cores are shut
 * down in finally, so a failing step does not leave them running.
 */
package app.dalvovio

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import java.awt.Frame
import java.io.File

@OptIn(ExperimentalTestApi::class, ExperimentalCoroutinesApi::class)
class TransferAppTest {
    @get:Rule
    val rule = createComposeRule()

    // Navigation checks that it runs on the main thread; this test drives the UI from its own.
    @Before
    fun setUp() = Dispatchers.setMain(Dispatchers.Unconfined)

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun downloadsAFolderAndAFile() {
        val files = listOf("Alpha/a1.mp3", "Alpha/a2.mp3", "Beta/b1.mp3", "Beta/b2.mp3")
        // Each file holds "sound of" plus its own path, so a file written under the wrong name
        // fails the later comparison.
        val library = libraryFolder(files.associateWith { "sound of $it".toByteArray() })
        val downloads = tempDir()
        val desktop = startCore()
        val phone = startCore()
        try {
            desktop.instance.addLibraryRoot("Music", library.path)
            val settings = AppSettings.createMock().apply { downloadDirectory = downloads.path }
            rule.setContent { App(PlatformAppContext(), PlatformActivityContext(Frame()), phone, settings) }

            // connect from the phone; the desktop accepts
            val phoneId = phone.nodeState.value.endpointId
            rule.onNodeWithText("Connect manually").performClick()
            rule.onNodeWithText("Endpoint id").performTextInput(desktop.nodeState.value.endpointId)
            rule.onNodeWithText("Connect").performClick()
            // The desktop can accept only once the phone's connection appears among its servers,
            // hence the wait before acceptConnection.
            rule.waitUntil(10_000) { desktop.nodeState.value.servers.values.any { it.endpointId == phoneId } }
            desktop.instance.acceptConnection(phoneId)

            // the whole folder Alpha and one file of Beta
            rule.waitUntilExactlyOneExists(hasText("Music"), 10_000)
            rule.onNodeWithText("Music").performClick()
            rule.waitUntilExactlyOneExists(hasText("Alpha"), 5_000)
            // The toggleable node under the Alpha row selects the whole folder, while clicking the
            // Beta text opens that folder instead.
            rule.onNode(isToggleable() and hasParent(hasText("Alpha"))).performClick()
            rule.onNodeWithText("Beta").performClick()
            rule.waitUntilExactlyOneExists(hasText("b1.mp3"), 5_000)
            rule.onNodeWithText("b1.mp3").performClick()
            // Two files from Alpha plus b1.mp3 give the 3 in this summary.
            rule.onNodeWithText("3 files", substring = true).assertExists()
            rule.onNodeWithText("Download").performClick()

            // the Transfer screen follows the jobs until all have arrived
            rule.waitUntil(20_000) { rule.onAllNodesWithText("Finished").fetchSemanticsNodes().size == 3 }
            files.take(3).forEach {
                // The first three paths are exactly the selected ones, Alpha's two files and
                // Beta/b1.mp3, each saved under downloadDirectory/Music/<path>.
                assertEquals("sound of $it", File(downloads, "Music/$it").readText())
            }
            // b2.mp3 was never ticked, so it must not have been downloaded.
            assertEquals(false, File(downloads, "Music/Beta/b2.mp3").exists())
        } finally {
            phone.instance.shutdown()
            desktop.instance.shutdown()
        }
    }
}
