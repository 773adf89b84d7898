/*
 * Drives the phone Compose UI on one core against a separate desktop core. It checks navigation
 * between Home, Waiting and PreTransfer, connection errors, QR scanning, settings, feedback and
 * the node status sheet. startApp must run first in every test: it creates both cores, records
 * them for tearDown, and captures the NavHostController that waitForRoute reads. The phone's
 * clients come from snapshots in its nodeState flow, so tests wait for them with rule.waitUntil
 * instead of reading them at once. The camera is a folder named by a system property; showCamera
 * writes the one frame into it, and tearDown clears the property.
 */
package app.dalvovio

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.dalvovio.ui.screens.PreTransfer
import app.dalvovio.ui.screens.Waiting
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.Frame
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.awt.image.BufferedImage
import java.io.File
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import uniffi.dalvovio.ClientModel
import uniffi.dalvovio.ClientStateModel

@OptIn(ExperimentalTestApi::class, ExperimentalCoroutinesApi::class)
class PhoneScreensTest {
    @get:Rule
    val rule = createComposeRule()

    private val cores = mutableListOf<CoreInstance>()
    private val settings = AppSettings.createMock()
    /**
     * This is set inside setContent, so it is only valid after startApp.
     */
    private lateinit var nav: NavHostController
    private lateinit var desktop: CoreInstance
    private lateinit var phone: CoreInstance

    private val desktopId get() = desktop.nodeState.value.endpointId
    private val phoneId get() = phone.nodeState.value.endpointId
    /**
     * Each access reads the latest node snapshot.
     */
    private val clients get() = phone.nodeState.value.clients.values

    // The phone's one client, once a snapshot has brought it.
    private fun awaitClient(): ClientModel {
        rule.waitUntil(10_000) { clients.isNotEmpty() }
        // single() also asserts there is exactly one client.
        return clients.single()
    }

    // A desktop core and the phone UI on its own core.
    private fun startApp() {
        desktop = startCore().also { cores += it }
        phone = startCore().also { cores += it }
        rule.setContent {
            nav = rememberNavController()
            App(PlatformAppContext(), PlatformActivityContext(Frame()), phone, settings, nav)
        }
    }

    // Navigation checks that it runs on the main thread, but this test drives the UI from its own
    // thread: every thread counts as main.
    @Before
    fun setUp() = Dispatchers.setMain(Dispatchers.Unconfined)

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        // Clearing the camera folder property keeps it from carrying over into another test.
        System.clearProperty("dalvovio.camera.dir")
        cores.forEach { it.instance.shutdown() }
    }

    private fun waitForText(text: String, substring: Boolean = false) =
        rule.waitUntilAtLeastOneExists(hasText(text, substring), 10_000)

    /**
     * Waits until the current destination is the screen of the given route class, for example
     * Waiting::class.
     */
    private fun waitForRoute(route: KClass<*>) =
        rule.waitUntil(10_000) { nav.currentDestination?.hasRoute(route) == true }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    private fun openMenuItem(text: String) {
        click("Menu")
        click(text)
    }

    private fun connectManually(endpointId: String) {
        click("Connect manually")
        // The id field is the one node with a set-text action, and replacement clears any earlier
        // text.
        rule.onNode(hasSetTextAction()).performTextReplacement(endpointId)
        click("Connect")
    }

    // The desktop sees the phone's pending connection.
    private fun waitForDesktopServer() =
        rule.waitUntil(10_000) { desktop.nodeState.value.servers.values.any { it.endpointId == phoneId } }

    @Test
    fun connectManuallyWaitsThenRecentServerReconnectsAndIsAccepted() {
        startApp()
        connectManually(desktopId)
        // An unanswered connection puts the phone on the Waiting screen.
        waitForRoute(Waiting::class)
        val name = awaitClient().name
        waitForText("Waiting for $name", substring = true)

        // Back closes the client and returns Home, which now lists the server.
        click("Back")
        // Every client must be Closed before Home is searched for the server's name.
        rule.waitUntil(10_000) { clients.all { it.state is ClientStateModel.Closed } }
        waitForText(name)
        // Clicking the listed server connects again, so a pending connection reaches the desktop.
        click(name)
        waitForRoute(Waiting::class)

        waitForDesktopServer()
        desktop.instance.acceptConnection(phoneId)
        // Acceptance moves the phone on to PreTransfer.
        waitForRoute(PreTransfer::class)
    }

    @Test
    fun emptyMalformedAndUnknownIdsFailToConnect() {
        startApp()
        click("Connect manually")
        // An empty id, a malformed id and a well-formed but unknown id all fail. The message must
        // disappear before the next attempt.
        for (endpointId in listOf("", "not an id", "0".repeat(64))) {
            rule.onNode(hasSetTextAction()).performTextReplacement(endpointId)
            click("Connect")
            waitForText("Failed to connect")
            rule.waitUntilDoesNotExist(hasText("Failed to connect"), 10_000)
        }
        // None of the failed attempts leaves a client.
        assertTrue(clients.isEmpty())

        // Detailed errors add the core's error text.
        settings.detailedErrors = true
        // The field still holds the last id, the unknown one.
        click("Connect")
        waitForText("Failed to connect\n\nError: ", substring = true)
    }

    @Test
    fun secondConnectWhileConnectingIsDropped() {
        startApp()
        click("Connect manually")
        rule.onNode(hasSetTextAction()).performTextInput(desktopId)
        // Two clicks without a recomposition between them, so the button is still enabled.
        val onClick = rule.onNodeWithText("Connect").fetchSemanticsNode().config[SemanticsActions.OnClick]
        rule.runOnUiThread {
            onClick.action!!()
            onClick.action!!()
        }
        waitForRoute(Waiting::class)
        rule.waitForIdle()
        // Only one client is created, and Waiting is on the back stack only once.
        assertEquals(1, clients.size)
        assertEquals(1, nav.currentBackStack.value.count { it.destination.hasRoute(Waiting::class) })
    }

    // The camera's one frame: a 300 px QR code of the text.
    private fun showCamera(folder: File, text: String) {
        // The bit matrix is 300 by 300; set cells are drawn black (0) and clear cells white
        // (0xFFFFFF).
        val qr = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(qr.width, qr.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until qr.width) for (y in 0 until qr.height) {
            image.setRGB(x, y, if (qr[x, y]) 0 else 0xFFFFFF)
        }
        // The frame is written as frame.png inside the camera folder.
        ImageIO.write(image, "png", File(folder, "frame.png"))
    }

    @Test
    fun qrCodeFromCameraConnects() {
        val folder = tempDir()
        startApp()
        // The property is set after startApp but before any scan.
        System.setProperty("dalvovio.camera.dir", folder.path)

        // A well-formed id whose code the plain read misses: it is read, and no desktop has it.
        settings.detailedErrors = true
        showCamera(folder, "46bce615309f0533f6f3c99313ae62d360f2a5c1c5db522226191565f99fe65a")
        click("Connect by QR")
        // With detailed errors on, the core's message for this id follows the failure text.
        waitForText("Failed to connect\n\nError: unknown endpoint id", substring = true)

        // Back leaves the error screen, and the next frame holds the desktop's real id.
        click("Back")
        showCamera(folder, desktopId)
        click("Connect by QR")
        waitForRoute(Waiting::class)
        rule.waitForIdle()
        // The client's endpoint id is the one encoded in the QR code.
        assertEquals(desktopId, awaitClient().endpointId)
    }

    @Test
    fun deniedGoesToDisconnectedAndReconnects() {
        startApp()
        connectManually(desktopId)
        waitForRoute(Waiting::class)
        waitForDesktopServer()
        desktop.instance.denyConnection(phoneId)
        // A denial shows the Disconnected screen naming the desktop.
        waitForText("Disconnected from ${awaitClient().name}")
        // The Disconnected screen also shows the desktop's endpoint id.
        rule.onNodeWithText(desktopId).assertExists()

        click("Reconnect")
        waitForRoute(Waiting::class)
        // Exactly one client is Pending after Reconnect.
        assertEquals(1, clients.count { it.state is ClientStateModel.Pending })
    }

    @Test
    fun settingsStoreAndResetAndLinkToFeedback() {
        startApp()
        openMenuItem("Settings")
        click("Opus 64k")
        click("Detailed errors")
        // The Opus 64k choice is stored as "opus64".
        assertEquals("opus64", settings.transcodeFormat)
        assertTrue(settings.detailedErrors)

        click("Reset data")
        // Reset selects None again, stores the format as an empty string and turns detailed errors
        // off.
        rule.onNodeWithText("None").assertIsSelected()
        assertEquals("", settings.transcodeFormat)
        assertFalse(settings.detailedErrors)

        click("Send feedback")
        // Send feedback opens the feedback form, which shows a Description field.
        waitForText("Description")
    }

    @Test
    fun feedbackReachesTheMailClientWithTheLogs() {
        // A random UUID makes the description unique, so only this run's message matches.
        val description = "Feedback ${UUID.randomUUID()}"
        startApp()
        openMenuItem("Feedback")
        rule.onNode(hasSetTextAction()).performTextInput(description)
        click("Send")
        // Messages are searched for recursively under the folder named by this environment
        // variable.
        val mailbox = File(System.getenv("DALVOVIO_MAILBOX"))
        var message: File? = null
        rule.waitUntil(10_000) {
            message = mailbox.walk().find { it.name == "message.txt" && description in it.readText() }
            message != null
        }
        // A file named dalvovio_*.txt must sit next to message.txt.
        assertTrue(message!!.parentFile.list()!!.any { it.startsWith("dalvovio_") && it.endsWith(".txt") })
    }

    @Test
    fun nodeStatusSheetShowsEndpointId() {
        startApp()
        openMenuItem("Node status")
        waitForText(phoneId)
        click("Copy")
        rule.waitUntil(5_000) {
            // Copy must put exactly the phone's endpoint id on the system clipboard.
            Toolkit.getDefaultToolkit().systemClipboard.getData(DataFlavor.stringFlavor) == phoneId
        }
    }
}
