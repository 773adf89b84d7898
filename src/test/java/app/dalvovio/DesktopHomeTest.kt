/*
 * Runs the desktop Compose UI against a real core and checks each control end to end: the licence
 * nag, the endpoint id, library roots, pending phone connections, trust and the transcode cache.
 * By default startDesktop sets the content, advances the test clock past the nag's countdown and
 * closes the nag, so later lookups reach the home screen. Phones are extra cores made by
 * connectPhone. Every core made through core() is recorded, so tearDown shuts them all down. Core
 * state changes off the UI thread, so checks wait on text with waitForText or on flows with
 * eventually.
 */
package app.dalvovio

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.dalvovio.ui.DesktopApp
import java.awt.Frame
import java.io.File
import kotlin.test.assertFailsWith
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import uniffi.dalvovio.CoreException
import uniffi.dalvovio.DownloadRequestModel
import uniffi.dalvovio.TranscodeFormat

@OptIn(ExperimentalTestApi::class)
class DesktopHomeTest {
    @get:Rule
    val rule = createComposeRule()

    private val cores = mutableListOf<CoreInstance>()
    private val settings = AppSettings.createMock()
    private lateinit var desktop: CoreInstance
    /**
     * This is a getter because desktop is only set inside startDesktop.
     */
    private val desktopId get() = desktop.nodeState.value.endpointId

    private fun core() = startCore().also { cores += it }

    @After
    fun tearDown() = cores.forEach { it.instance.shutdown() }

    // The desktop program on its own core; the licence nag is closed once its countdown has run.
    private fun startDesktop(closeNag: Boolean = true) {
        desktop = core()
        rule.setContent { DesktopApp(PlatformAppContext(), PlatformActivityContext(Frame()), desktop, settings) }
        if (closeNag) {
            // After 10 000 ms on the test clock the nag's countdown has run, and its Close button
            // is enabled.
            rule.mainClock.advanceTimeBy(10_000)
            rule.onNodeWithText("Close").performClick()
        }
    }

    // A phone-side core whose connection to the desktop is now pending.
    private fun connectPhone(): CoreInstance = core().also { runBlocking { it.instance.connect(null, desktopId) } }

    /**
     * It matches substrings by default, so "Connected · id" is found within a longer line. Pass
     * substring = false for text like "1 device", which would otherwise also match "1 devices".
     */
    private fun waitForText(text: String, substring: Boolean = true) =
        rule.waitUntilAtLeastOneExists(hasText(text, substring), 10_000)

    @Test
    fun licenceKeyIsRefusedAndTheNagClosesAfterItsCountdown() {
        startDesktop(closeNag = false)
        // During the countdown the close button's label starts with "Close (" and the button is
        // disabled.
        rule.onNode(hasText("Close (", substring = true)).assertIsNotEnabled()
        rule.onNodeWithText("License key").performTextInput("ABCD-EFGH")
        rule.onNodeWithText("Activate").performClick()
        waitForText("Invalid license key")
        // A refused key is not stored in the settings.
        assertNull(settings.licenseKey)

        rule.mainClock.advanceTimeBy(10_000)
        rule.onNodeWithText("Close").assertIsEnabled().performClick()
        // Closing the nag also removes its Activate button.
        rule.onNodeWithText("Activate").assertDoesNotExist()
    }

    @Test
    fun endpointIdShowsAndALibraryRootIsListedAndRemoved() {
        startDesktop()
        // The desktop shows its own endpoint id as text.
        rule.onNodeWithText(desktopId).assertExists()
        val music = libraryFolder(mapOf("a.mp3" to ByteArray(10), "b/c.flac" to ByteArray(10))).path
        desktop.instance.addLibraryRoot("Music", music)
        // Both files are counted, including the one in a subfolder.
        waitForText("2 files")

        // a root added again while its row is still hiding stays listed
        rule.mainClock.autoAdvance = false
        // With the clock held, the removed row stays 100 ms into hiding while the same root is
        // added again.
        rule.onNodeWithText("Remove").performClick()
        eventually { desktop.libraryState.value.localRoots.isEmpty() }
        rule.mainClock.advanceTimeBy(100)
        desktop.instance.addLibraryRoot("Music", music)
        eventually { desktop.libraryState.value.localRoots.size == 1 }
        rule.mainClock.autoAdvance = true
        // Running the clock for 2 s lets any hiding finish, and the row must still be there.
        rule.mainClock.advanceTimeBy(2_000)
        rule.onNodeWithText("Remove").assertExists()

        rule.onNodeWithText("Remove").performClick()
        // With the clock running again, this removal completes and the row disappears.
        rule.waitUntilDoesNotExist(hasText("Remove"), 10_000)
        assertTrue(desktop.libraryState.value.localRoots.isEmpty())
    }

    @Test
    fun aCancelledFolderPickerShowsAnErrorAndAddsNothing() {
        startDesktop()
        // Add folder starts an external picker process.
        rule.onNodeWithText("Add folder").performClick()
        // The picker (zenity) is this test's own descendant: ending it cancels the dialog.
        eventually {
            // This repeats until at least one matching descendant is found and destroyed, because
            // the picker may not have started yet.
            ProcessHandle.current().descendants().filter { it.info().command().orElse("").endsWith("zenity") }
                .toList().onEach { it.destroy() }.isNotEmpty()
        }
        // A cancelled picker is reported as an error and adds no root.
        waitForText("Could not add the folder")
        assertTrue(desktop.libraryState.value.localRoots.isEmpty())
    }

    @Test
    fun pendingPhonesAreAcceptedWithTheirJobsOrDenied() {
        startDesktop()
        desktop.instance.addLibraryRoot("Music", libraryFolder(mapOf("song.mp3" to ByteArray(5000))).path)
        val phone = connectPhone()
        val phoneId = phone.nodeState.value.endpointId
        // A pending phone is shown as "Wants to connect · " followed by its endpoint id.
        waitForText("Wants to connect · $phoneId")
        rule.onNodeWithText("Accept").performClick()
        waitForText("Connected · $phoneId")

        phone.instance.setDownloadDirectory(tempDir().path)
        // Downloads are only requested after the phone has received the desktop's index.
        eventually { phone.nodeState.value.clients.values.singleOrNull()?.index != null }
        phone.instance.setDownloads(desktopId, listOf(DownloadRequestModel(desktopId, "Music", "song.mp3")))
        waitForText("song.mp3")
        // The job row must read exactly "Sent".
        waitForText("Sent", substring = false)

        // A second phone is denied, and its row turns to Closed and shows the reason.
        val other = connectPhone().nodeState.value.endpointId
        waitForText("Wants to connect · $other")
        rule.onNodeWithText("Deny").performClick()
        waitForText("Closed · $other")
        waitForText("connection denied")
    }

    @Test
    fun anAcceptedAndTrustedPhoneIsCountedListedAndUntrusted() {
        startDesktop()
        rule.onNodeWithText("0 devices").assertExists()
        val phoneId = connectPhone().nodeState.value.endpointId
        waitForText("Wants to connect · $phoneId")
        // Accept & trust accepts the phone and also raises the trusted device count to one.
        rule.onNodeWithText("Accept & trust").performClick()
        waitForText("1 device", substring = false)

        rule.onNodeWithText("Untrust").performClick()
        waitForText("0 devices", substring = false)
        // Untrust removes the node from the core, not only from the list.
        assertTrue(desktop.nodeState.value.trustedNodes.isEmpty())
    }

    @Test
    fun transcodesCacheIsOpenedAndCleanedOfUnusedThenAllTranscodes() {
        startDesktop()
        val music = tempDir()
        val old = tempDir()
        // Each root gets one real tone, so each later reports exactly one file.
        listOf(File(music, "tone.wav"), File(old, "old.wav")).forEach {
            ProcessBuilder("ffmpeg", "-nostdin", "-loglevel", "error", "-f", "lavfi", "-i", "sine=d=1", it.path).start().waitFor()
        }
        desktop.instance.addLibraryRoot("Music", music.path)
        desktop.instance.addLibraryRoot("Old", old.path)
        eventually { desktop.libraryState.value.localRoots.count { it.numFiles == 1uL } == 2 }
        // Transcodes are requested directly through the core, one file from each root.
        desktop.instance.requestTranscodes(TranscodeFormat.OPUS64, listOf("$music/tone.wav", "$old/old.wav"))
        val outside = File(tempDir(), "other.wav").apply { writeText("not in the library") }
        // A path outside every library root is refused.
        assertFailsWith<CoreException> { desktop.instance.requestTranscodes(TranscodeFormat.OPUS64, listOf(outside.path)) }
        eventually { desktop.libraryState.value.transcodeCountReady.get() == 2uL }
        // The cache line reads "2 files," followed by its size.
        waitForText("2 files,")

        rule.onNodeWithText("Open").performClick()
        val transcodesDir = File(desktop.libraryState.value.transcodesDir)
        // Open must leave the transcodes folder as a line in the log file named by this
        // environment variable.
        val fileManagerLog = File(System.getenv("DALVOVIO_FILE_MANAGER_LOG"))
        eventually { fileManagerLog.exists() && fileManagerLog.readLines().any { File(it) == transcodesDir } }

        // the transcode of a root that is removed is no longer used
        rule.onAllNodesWithText("Remove")[1].performClick()
        eventually { desktop.libraryState.value.localRoots.size == 1 }
        rule.onNodeWithText("Clean").performClick()
        // Delete unused drops only the removed root's transcode, so 2 files become 1.
        rule.onNodeWithText("Delete unused").performClick()
        waitForText("1 files,")
        rule.onNodeWithText("Clean").performClick()
        // Delete all empties the cache, leaving 0 files.
        rule.onNodeWithText("Delete all").performClick()
        waitForText("0 files,")
    }
}
