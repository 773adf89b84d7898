/*
 * Renders the desktop window's single scrolling screen from the three core models it is given.
 * Every action arrives as a callback, so the screen holds no core reference itself. Button clicks
 * go through guarded, which turns a CoreException into a snackbar message, and folder picking runs
 * in a coroutine. Below the cards, licence state comes from the settings' activation-time flow: a
 * Boolean flag asks a LaunchedEffect to validate the typed key, and a ten-second countdown keeps
 * the licence dialog from being closed early unless the stored key is valid.
 */
package app.dalvovio.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import app.dalvovio.AppSettings
import app.dalvovio.formatSize
import app.dalvovio.now
import app.dalvovio.rememberPoll
import app.dalvovio.ui.components.AnimatedList
import app.dalvovio.ui.components.WordIcon

import com.composables.core.rememberDialogState

import java.awt.datatransfer.StringSelection
import java.io.File

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource

import pelrerex.dalvovio.generated.resources.Res
import pelrerex.dalvovio.generated.resources.add_24px
import pelrerex.dalvovio.generated.resources.close_24px
import pelrerex.dalvovio.generated.resources.connections_label
import pelrerex.dalvovio.generated.resources.content_copy_24px
import pelrerex.dalvovio.generated.resources.copy_button_description
import pelrerex.dalvovio.generated.resources.node_id_label
import pelrerex.dalvovio.generated.resources.refresh_24px
import pelrerex.dalvovio.generated.resources.sent_label

import uniffi.dalvovio.CoreException
import uniffi.dalvovio.LibraryModel
import uniffi.dalvovio.NodeModel
import uniffi.dalvovio.ServerModel
import uniffi.dalvovio.ServerStateModel
import uniffi.dalvovio.StatsModel
import uniffi.dalvovio.TransferJobModel
import uniffi.dalvovio.TransferJobProgressModel
import uniffi.dalvovio.pickFolder
import uniffi.dalvovio.validateLicense

/**
 * Seconds before Close can be used; the countdown below ticks down from this value once per
 * second.
 */
private const val LICENSE_DISMISS_SECONDS = 10

/**
 * The desktop program's only screen: this node, the library, the phones' connections, the trusted
 * devices, the transcodes cache and, at start while no stored key validates, the licence dialog.
 */
@Composable
fun DesktopHome(
    appSettings: AppSettings,
    libraryModel: LibraryModel,
    nodeModel: NodeModel,
    statsModel: StatsModel,
    showTranscodeCacheCard: Boolean,
    acceptConnectionAndTrust: (String) -> Unit,
    acceptConnection: (String) -> Unit,
    denyConnection: (String) -> Unit,
    addLibraryRoot: (String, String) -> Unit,
    removeLibraryRoot: (String) -> Unit,
    rescanLibrary: () -> Unit,
    deleteUnusedTranscodes: () -> Unit,
    deleteAllTranscodes: () -> Unit,
    untrustNode: (String) -> Unit,
) {
    // One scope, tied to this composable, serves the snackbars, clipboard writes and the folder
    // picker.
    val scope = rememberCoroutineScope()
    // remember keeps one snackbar host across recompositions, so messages waiting in its queue are
    // kept.
    val snackbarHostState = remember { SnackbarHostState() }
    // Holds whether the transcode deletion dialog is visible; it is passed to the cache card's
    // content, and the dialog below reads it and clears visible.
    val cleanTranscodesState = rememberDialogState()
    // Each message gets its own coroutine, because showSnackbar suspends until the message is
    // dismissed and the click handler must not wait.
    fun showError(message: String, e: CoreException) {
        scope.launch { snackbarHostState.showSnackbar("$message: ${e.message()}") }
    }
    // Runs a core call; a CoreException it throws is shown instead of escaping the click.
    fun guarded(message: String, call: () -> Unit) {
        // Only CoreException is caught; any other exception still leaves the click handler.
        try {
            call()
        } catch (e: CoreException) {
            showError(message, e)
        }
    }
    // A plain lambda instead of a local function, so it can be handed straight to the Add folder
    // button.
    val addFolder: () -> Unit = {
        scope.launch {
            // A cancelled picker throws as well, so then nothing is added.
            try {
                val path = pickFolder()
                // The folder's last path segment becomes the root's name, so /home/user/Music
                // gives Music; the rows below are keyed, and removed, by that name.
                addLibraryRoot(File(path).name, path)
            } catch (e: CoreException) {
                showError("Could not add the folder", e)
            }
        }
    }

    // The Scaffold hosts the snackbars; its padding is applied before scrolling, and the 16 dp
    // content padding inside the scrolled area.
    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Node card: this node's endpoint id with a copy button, then one line of server-side
            // counters.
            HomeCard(title = stringResource(Res.string.node_id_label)) {
                val clipboard = LocalClipboard.current
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = nodeModel.endpointId,
                        modifier = Modifier.weight(1f),
                        fontFamily = FontFamily.Monospace,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // The clipboard write is launched in the scope because setClipEntry suspends.
                    TextButton(onClick = {
                        @OptIn(ExperimentalComposeUiApi::class)
                        val entry = ClipEntry(StringSelection(nodeModel.endpointId))
                        scope.launch { clipboard.setClipEntry(entry) }
                    }) {
                        WordIcon(
                            icon = Res.drawable.content_copy_24px,
                            word = stringResource(Res.string.copy_button_description),
                        )
                    }
                }
                // The byte count uses the shared formatter with one decimal, so 1536 server bytes
                // shows as 1.5 KB.
                Text(
                    text = "Launches: ${statsModel.launches} · " +
                        "Sessions: ${statsModel.serverSessions} · " +
                        "Files sent: ${statsModel.serverFiles} · " +
                        "${stringResource(Res.string.sent_label)}: " +
                        "${formatSize(statsModel.serverBytes, false, 1)}",
                    style = MaterialTheme.typography.labelMedium,
                )
            }

            // Library card: Rescan and Add folder in the title row, then a scan indicator or an
            // empty hint above the list of roots.
            HomeCard(
                title = "Library",
                actions = {
                    TextButton(onClick = { guarded("Could not rescan", rescanLibrary) }) {
                        WordIcon(
                            icon = Res.drawable.refresh_24px,
                            word = "Rescan",
                        )
                    }
                    TextButton(onClick = addFolder) {
                        WordIcon(
                            icon = Res.drawable.add_24px,
                            word = "Add folder",
                        )
                    }
                },
            ) {
                // While scanning, the progress bar takes the empty hint's place; the roots list
                // below is drawn in both cases.
                if (libraryModel.isScanning) {
                    Text("Scanning…", style = MaterialTheme.typography.labelMedium)
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                } else if (libraryModel.localRoots.isEmpty()) {
                    Text(
                        "Add a folder to share its music.",
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // Rows are keyed by root name, the same value removeLibraryRoot is given.
                AnimatedList(items = libraryModel.localRoots, itemKey = { it.name }) { root ->
                    ItemRow(
                        title = root.name,
                        subtitle = "${countText(root.numFiles, "file")} · ${root.path}",
                    ) {
                        TextButton(
                            onClick = {
                                guarded("Could not remove ${root.name}") {
                                    removeLibraryRoot(root.name)
                                }
                            },
                        ) {
                            WordIcon(
                                icon = Res.drawable.close_24px,
                                word = "Remove",
                            )
                        }
                    }
                }
            }

            // Connections card: one entry per server in the node model, in the map's value order,
            // each keyed by the phone's endpoint id.
            HomeCard(title = stringResource(Res.string.connections_label)) {
                val servers = nodeModel.servers.values.toList()
                if (servers.isEmpty()) {
                    Text("No phone has connected yet.", style = MaterialTheme.typography.bodyMedium)
                }
                AnimatedList(items = servers, itemKey = { it.endpointId }) { server ->
                    ServerItem(
                        server = server,
                        accept = {
                            guarded("Could not accept ${server.name}") {
                                acceptConnection(server.endpointId)
                            }
                        },
                        acceptAndTrust = {
                            guarded("Could not accept ${server.name}") {
                                acceptConnectionAndTrust(server.endpointId)
                            }
                        },
                        deny = {
                            guarded("Could not deny ${server.name}") {
                                denyConnection(server.endpointId)
                            }
                        },
                    )
                }
            }

            // Trusted devices card: each trusted node with an Untrust button, keyed by endpoint
            // id.
            HomeCard(
                title = "Trusted devices",
                actions = { TrustedDevicesLabel(nodeModel = nodeModel)() },
            ) {
                AnimatedList(items = nodeModel.trustedNodes, itemKey = { it.endpointId }) { node ->
                    ItemRow(title = node.name, subtitle = node.endpointId) {
                        TextButton(
                            onClick = {
                                guarded("Could not untrust ${node.name}") {
                                    untrustNode(node.endpointId)
                                }
                            },
                        ) {
                            Text("Untrust")
                        }
                    }
                }
            }

            // With false from the caller the cache card is left out entirely, but the deletion
            // dialog's state exists either way.
            if (showTranscodeCacheCard) {
                Card(modifier = Modifier.fillMaxWidth()) {
                    Row(
                        modifier = Modifier.padding(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        TranscodesCacheContent(
                            libraryModel = libraryModel,
                            cleanTranscodesState = cleanTranscodesState,
                        )(this)
                    }
                }
            }
            // Both delete buttons close the dialog after the call, even when guarded reports a
            // failure.
            if (cleanTranscodesState.visible) {
                val close = { cleanTranscodesState.visible = false }
                AlertDialog(
                    onDismissRequest = close,
                    title = { Text("Clean transcodes cache") },
                    text = {
                        Text("Delete the transcodes no library file uses any more, or all of them?")
                    },
                    confirmButton = {
                        TextButton(
                            onClick = {
                                guarded("Could not delete transcodes", deleteUnusedTranscodes)
                                close()
                            },
                        ) {
                            Text("Delete unused")
                        }
                        TextButton(
                            onClick = {
                                guarded("Could not delete transcodes", deleteAllTranscodes)
                                close()
                            },
                        ) {
                            Text("Delete all")
                        }
                    },
                    dismissButton = { TextButton(onClick = close) { Text("Cancel") } },
                )
            }
        }
    }

    // Only the core's validateLicense decides; it is asked again once an activation is stored.
    val licenseActivatedAt by appSettings.licenseActivatedAtFlow.collectAsState()
    // Keyed on the activation time, so clearing settings also re-runs the check on the stored key;
    // with no key stored the result is false.
    val isLicenseValid = remember(licenseActivatedAt) {
        appSettings.licenseKey?.let(::validateLicense) == true
    }
    // remember without a key reads isLicenseValid only on first composition, so a valid stored key
    // at start hides the dialog, while a later activation leaves this flag as it is.
    var showLicenseDialog by remember { mutableStateOf(!isLicenseValid) }
    // The text typed in the key field, shared with the dialog content, which writes to it.
    val licenseKey = remember { mutableStateOf("") }
    // The dialog's Activate button sets this to true to ask for one validation, and the effect
    // below sets it back to false when done.
    val isActivating = remember { mutableStateOf(false) }
    // The refused key stays marked as an error until the field is edited.
    var refusedKey by remember { mutableStateOf<String?>(null) }
    // Keyed on the flag, so each change from false to true runs one check; the reset to false
    // restarts the effect, which then does nothing.
    LaunchedEffect(isActivating.value) {
        if (isActivating.value) {
            // Spaces around the key are trimmed before it is validated and stored, but a refused
            // key is kept untrimmed so it compares equal to the field's text.
            val key = licenseKey.value.trim()
            if (validateLicense(key)) {
                // The key is stored first, so that when the new activation time makes
                // isLicenseValid be derived again, the stored key it reads is the one just
                // validated.
                appSettings.licenseKey = key
                appSettings.licenseActivatedAt = now().toLong()
            } else {
                refusedKey = licenseKey.value
            }
            isActivating.value = false
        }
    }
    // Starts at the dismiss seconds and is shared with the dialog content, which shows the seconds
    // left on its Close button.
    val dismissCountdown = remember { mutableIntStateOf(LICENSE_DISMISS_SECONDS) }
    // Keyed on Unit, so the countdown runs once each time this screen enters the composition, from
    // 10 down to 0 over about ten seconds.
    LaunchedEffect(Unit) {
        while (dismissCountdown.intValue > 0) {
            delay(1000)
            dismissCountdown.intValue--
        }
    }
    if (showLicenseDialog) {
        val dismissEnabled = dismissCountdown.intValue == 0
        // The error mark follows the text, not the moment: if "abc" is refused, typing "abcd"
        // clears the mark and deleting back to "abc" shows it again.
        val isError = refusedKey == licenseKey.value
        Dialog(
            onDismissRequest = { if (dismissEnabled || isLicenseValid) showLicenseDialog = false },
        ) {
            // onClose hides the dialog without conditions; the content decides when its Close
            // control is enabled.
            LicenseNagDialogContent(
                statsModel = statsModel,
                isError = isError,
                isActivating = isActivating,
                licenseKey = licenseKey,
                supportingText =
                    if (isError) "Invalid license key"
                    else "The key you received with your license",
                onClose = { showLicenseDialog = false },
                dismissEnabled = dismissEnabled,
                appSettings = appSettings,
                isValid = isLicenseValid,
                dismissCountdown = dismissCountdown,
            )
        }
    }
}

// "1 file", "0 files", "3 files".
internal fun countText(count: ULong, noun: String) = "$count $noun${if (count == 1uL) "" else "s"}"

/**
 * A full-width card with a title row, its optional actions placed after the title, and the content
 * stacked below with 8 dp gaps.
 */
@Composable
private fun HomeCard(
    title: String,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    title,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleMedium,
                )
                actions()
            }
            content()
        }
    }
}

/**
 * A row whose title and single-line, ellipsized subtitle take the free width, with the action at
 * the end.
 */
@Composable
private fun ItemRow(title: String, subtitle: String, action: @Composable () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.titleSmall)
            Text(
                text = subtitle,
                style = MaterialTheme.typography.labelSmall,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        action()
    }
}

/**
 * One phone's connection: its state in the subtitle, and below that the accept and deny buttons
 * while pending, the transfer jobs once accepted, or the close error if there is one.
 */
@Composable
private fun ServerItem(
    server: ServerModel,
    accept: () -> Unit,
    acceptAndTrust: () -> Unit,
    deny: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        val state = server.state
        ItemRow(
            title = server.name,
            subtitle = when (state) {
                // Used as an expression, this when must cover every state, so a new
                // ServerStateModel case has to be added here.
                ServerStateModel.Pending -> "Wants to connect · ${server.endpointId}"
                ServerStateModel.Accepted -> "Connected · ${server.endpointId}"
                is ServerStateModel.Closed -> "Closed · ${server.endpointId}"
            },
        ) {}
        when (state) {
            ServerStateModel.Pending -> Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = accept) { Text("Accept") }
                OutlinedButton(onClick = acceptAndTrust) { Text("Accept & trust") }
                TextButton(onClick = deny) { Text("Deny") }
            }
            // An accepted connection lists its jobs in the model's order and shows nothing more
            // when there are none.
            ServerStateModel.Accepted -> server.transferJobs.forEach { job ->
                TransferJobItem(job = job)
            }
            is ServerStateModel.Closed -> state.error?.let { error ->
                Text(
                    error,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * One transfer, indented under its connection: the file path, then a line chosen by the job's
 * progress state.
 */
@Composable
private fun TransferJobItem(job: TransferJobModel) {
    Column(modifier = Modifier.fillMaxWidth().padding(start = 16.dp)) {
        Text(
            job.filePath,
            style = MaterialTheme.typography.bodySmall,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        when (val progress = job.progress) {
            is TransferJobProgressModel.InProgress -> {
                // The byte counter is live, so it is polled rather than waiting for a new model.
                val bytes by rememberPoll(500, remember(progress) { { progress.bytes.get() } })
                val size = job.fileSize
                // A known, non-zero size gives a fraction, so 512 KiB of 2 MiB draws a quarter
                // bar; an unknown or zero size falls back to the indeterminate bar, which also
                // avoids dividing by zero.
                if (size != null && size > 0uL) {
                    LinearProgressIndicator(
                        progress = { bytes.toFloat() / size.toFloat() },
                        modifier = Modifier.fillMaxWidth(),
                    )
                } else {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                }
                Text(
                    "${formatSize(bytes, false, 1)} sent",
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            TransferJobProgressModel.Requested ->
                Text("Requested", style = MaterialTheme.typography.labelSmall)
            TransferJobProgressModel.Transcoding ->
                Text("Transcoding", style = MaterialTheme.typography.labelSmall)
            TransferJobProgressModel.Ready ->
                Text("Ready", style = MaterialTheme.typography.labelSmall)
            is TransferJobProgressModel.Finished ->
                Text("Sent", style = MaterialTheme.typography.labelSmall)
            is TransferJobProgressModel.Failed ->
                Text(
                    progress.error,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.labelSmall,
                )
        }
    }
}
