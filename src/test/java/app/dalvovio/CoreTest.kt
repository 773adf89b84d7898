/*
 * Drives two real cores in one process through the whole sharing flow. The desktop indexes a
 * library root, the phone connects by endpoint id, the desktop accepts, and the files the phone
 * selects land in its download directory. connectAccepted runs this handshake in a fixed order:
 * the phone's connect needs the desktop's id, and acceptConnection needs the desktop to already
 * list the phone as a server. Results are only observed through the nodeState, libraryState and
 * statsState flows, which change in the background, so every check waits with eventually. Each
 * core is shut down after every test.
 */
package app.dalvovio

import java.io.File
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import uniffi.dalvovio.ClientStateModel
import uniffi.dalvovio.CoreException
import uniffi.dalvovio.DownloadRequestModel
import uniffi.dalvovio.FileSizeModel
import uniffi.dalvovio.IndexItemDownloadStatusModel
import uniffi.dalvovio.ServerStateModel
import uniffi.dalvovio.TranscodeFormat

// Two cores in one process: a desktop sharing a library and a phone downloading from it.
class CoreTest {
    /**
     * startCore gives each core its own temporary data and cache folders, so the two cores share
     * no database or cache.
     */
    private val desktop = startCore()
    private val phone = startCore()

    @kotlin.test.AfterTest
    fun shutdown() {
        // Shutting both cores down here keeps their background work from running past the end of a
        // test.
        desktop.instance.shutdown()
        phone.instance.shutdown()
    }

    /**
     * Waits until the single root reports files before the phone connects. It returns one download
     * request per item of the desktop's index, copying the item's endpoint id, root and path. The
     * format is passed through to connect.
     */
    private fun connectAccepted(library: File, format: TranscodeFormat?): List<DownloadRequestModel> {
        desktop.instance.addLibraryRoot("Music", library.path)
        eventually { desktop.libraryState.value.localRoots.singleOrNull()?.numFiles?.let { it > 0uL } == true }
        runBlocking { phone.instance.connect(format, desktop.nodeState.value.endpointId) }
        val phoneId = phone.nodeState.value.endpointId
        // acceptConnection is only called once the desktop lists the phone's endpoint id among its
        // servers.
        eventually { desktop.nodeState.value.servers.values.any { it.endpointId == phoneId } }
        desktop.instance.acceptConnection(phoneId)
        // The index is read below, so the wait also needs it to be non-null, not only the state to
        // be Accepted.
        eventually { client()?.state is ClientStateModel.Accepted && client()?.index != null }
        return client()!!.index!!.map { DownloadRequestModel(it.endpointId, it.root, it.path) }
    }

    // The phone's client of the desktop, once a snapshot has brought it.
    private fun client() = phone.nodeState.value.clients.values.singleOrNull()

    @Test
    fun filesSelectedOnThePhoneArriveInItsDownloadDirectory() {
        val library = libraryFolder(mapOf("Album/01 One.mp3" to ByteArray(3000) { 1 }, "Album/02 Two.flac" to ByteArray(5000) { 2 }))
        val downloads = tempDir()
        phone.instance.setDownloadDirectory(downloads.path)
        val items = connectAccepted(library, null)
        assertEquals(setOf("Album/01 One.mp3", "Album/02 Two.flac"), items.map { it.path }.toSet())

        phone.instance.setDownloads(desktop.nodeState.value.endpointId, items)

        eventually { client()!!.index!!.all { it.downloadStatus == IndexItemDownloadStatusModel.DOWNLOADED } }
        // Files land under the root's name, so the root Music gives downloads/Music/Album/01
        // One.mp3.
        assertEquals(3000L, File(downloads, "Music/Album/01 One.mp3").length())
        assertEquals(5000L, File(downloads, "Music/Album/02 Two.flac").length())
        eventually { desktop.statsState.value.serverFiles == 2uL && phone.statsState.value.clientFiles == 2uL }
        // The two files hold 3000 + 5000 = 8000 bytes, so the phone's byte counter must reach at
        // least that.
        assertTrue(phone.statsState.value.clientBytes >= 8000uL)
        // The desktop keeps one transfer job for each of the two files sent.
        assertEquals(2, desktop.nodeState.value.servers.values.single().transferJobs.size)
    }

    @Test
    fun filesAreTranscodedBeforeTheyAreSent() {
        val library = tempDir("dalvovio-library")
        val tone = File(library, "tone.mp3")
        // A one-second sine tone gives a real audio file that can be transcoded; a non-zero exit
        // code fails the test at once.
        val ffmpeg = ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "sine=d=1", tone.path).inheritIO().start()
        assertEquals(0, ffmpeg.waitFor())
        val downloads = tempDir()
        phone.instance.setDownloadDirectory(downloads.path)
        val items = connectAccepted(library, TranscodeFormat.OPUS64)
        // With a transcode format chosen, the single index item's size is Estimated rather than
        // Actual.
        assertIs<FileSizeModel.Estimated>(client()!!.index!!.single().fileSize)

        phone.instance.setDownloads(desktop.nodeState.value.endpointId, items)

        eventually { client()!!.index!!.single().downloadStatus == IndexItemDownloadStatusModel.DOWNLOADED }
        // The file takes the target format's extension, so tone.mp3 arrives as tone.opus.
        assertTrue(File(downloads, "Music/tone.opus").length() > 0)
        eventually { desktop.libraryState.value.transcodeCountReady.get() == 1uL }
        assertTrue(desktop.libraryState.value.transcodesDirSize.value() > 0uL)

        // the count is that of the files in the cache folder, whoever removes them
        File(desktop.libraryState.value.transcodesDir).listFiles()!!.forEach { it.delete() }
        // A rescan recounts the cache folder after its files were deleted outside the core.
        desktop.instance.rescanLibrary()
        eventually { desktop.libraryState.value.transcodeCountReady.get() == 0uL }
    }

    @Test
    fun aResumeRequestsOnlyTheChosenPausedFiles() {
        val library = tempDir("dalvovio-library")
        listOf("a", "b", "c").forEach {
            // Each file is a five-second tone, so each transcode takes time and the pause below
            // can land while the first one runs.
            ProcessBuilder("ffmpeg", "-nostdin", "-loglevel", "error", "-f", "lavfi", "-i", "sine=d=5", "$library/$it.wav")
                .start().waitFor()
        }
        val downloads = tempDir()
        phone.instance.setDownloadDirectory(downloads.path)
        // Sorting by path makes take(1) a.wav and drop(1) b.wav and c.wav.
        val items = connectAccepted(library, TranscodeFormat.MP3_V5).sortedBy { it.path }
        val desktopId = desktop.nodeState.value.endpointId
        // paused while the first file is still being transcoded: all three wait
        phone.instance.setDownloads(desktopId, items)
        phone.instance.pauseDownloads(desktopId)
        eventually { client()!!.paused }

        // Asking for a.wav alone is the resume: only that file is fetched.
        phone.instance.setDownloads(desktopId, items.take(1))

        val status = { path: String -> client()!!.index!!.single { it.path == path }.downloadStatus }
        eventually { status("a.wav") == IndexItemDownloadStatusModel.DOWNLOADED }
        assertEquals(listOf("a.wav"), desktop.nodeState.value.servers.values.single().transferJobs.map { it.filePath })
        // b.wav and c.wav have a null status, neither waiting nor downloaded, because they were
        // dropped from the request.
        assertEquals(listOf(null, null), listOf(status("b.wav"), status("c.wav")))
        assertTrue(File(downloads, "Music/a.mp3").length() > 0)

        // Asking for the other two finishes the set.
        phone.instance.setDownloads(desktopId, items.drop(1))

        eventually { client()!!.index!!.all { it.downloadStatus == IndexItemDownloadStatusModel.DOWNLOADED } }
    }

    @Test
    fun malformedAndUnknownEndpointIdsFailToConnect() {
        // A malformed id fails with a non-empty message.
        val malformed = assertFailsWith<CoreException> { runBlocking { phone.instance.connect(null, "not-an-id") } }
        assertTrue(malformed.message().isNotEmpty())
        // Sixty-four characters of "ab" make a well-formed id that no running core has, so this
        // connect also fails.
        assertFailsWith<CoreException> { runBlocking { phone.instance.connect(null, "ab".repeat(32)) } }
        // Failed connects leave no client behind.
        assertTrue(phone.nodeState.value.clients.isEmpty())
    }

    @Test
    fun aDeniedConnectionIsClosedOnBothSides() {
        runBlocking { phone.instance.connect(null, desktop.nodeState.value.endpointId) }
        val phoneId = phone.nodeState.value.endpointId
        // The desktop only denies once it holds the phone as Pending.
        eventually { desktop.nodeState.value.servers.values.any { it.state is ServerStateModel.Pending } }

        desktop.instance.denyConnection(phoneId)

        eventually { client()?.state is ClientStateModel.Closed }
        eventually { desktop.nodeState.value.servers.values.single().state is ServerStateModel.Closed }
    }

    @Test
    fun rootsTrustedNodesAndStatsSurviveARestartAndResetClearsThem() {
        val dir = tempDir("dalvovio-core")
        // The first core is shut down before a second one starts on the same folder.
        startCore(dir).instance.apply {
            addLibraryRoot("Music", libraryFolder(mapOf("a.mp3" to ByteArray(1))).path)
            trustNode(phone.nodeState.value.endpointId)
            shutdown()
        }
        val restarted = startCore(dir)
        try {
            assertEquals(listOf("Music"), restarted.libraryState.value.localRoots.map { it.name })
            assertEquals(1, restarted.nodeState.value.trustedNodes.size)
            // The folder has been started twice, and launches counts each start.
            assertEquals(2uL, restarted.statsState.value.launches)

            restarted.instance.resetDatabase()

            // The reset shows up in the flows after the call returns, so the test waits for it.
            eventually { restarted.libraryState.value.localRoots.isEmpty() && restarted.nodeState.value.trustedNodes.isEmpty() }
        } finally {
            restarted.instance.shutdown()
        }
    }

    @Test
    fun aRootThatIsNotAFolderIsRefused() {
        val file = File(tempDir(), "song.mp3").apply { writeText("x") }
        // A plain file given as a root is refused with a message that mentions a folder, and
        // nothing is added.
        val error = assertFailsWith<CoreException> { desktop.instance.addLibraryRoot("Music", file.path) }
        assertContains(error.message(), "folder", ignoreCase = true)
        assertTrue(desktop.libraryState.value.localRoots.isEmpty())
    }
}
