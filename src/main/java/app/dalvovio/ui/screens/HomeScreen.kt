/*
 * The start screen shows the download directory with a picker, the recent servers to reconnect to,
 * and the two ways to connect to a new server. Every action is a callback to the caller. The only
 * state read here is the download directory flow from AppSettings, whose display name comes from
 * the same settings.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dalvovio.AppSettings
import app.dalvovio.ui.components.TopBar
import app.dalvovio.ui.components.TopBarMenuItem
import org.jetbrains.compose.resources.painterResource
import pelrerex.dalvovio.generated.resources.Res
import pelrerex.dalvovio.generated.resources.feedback_24px
import pelrerex.dalvovio.generated.resources.folder_open_24px
import pelrerex.dalvovio.generated.resources.input_24px
import pelrerex.dalvovio.generated.resources.qr_code_scanner_24px
import pelrerex.dalvovio.generated.resources.settings_24px
import uniffi.dalvovio.RecentServerModel

@Composable
fun HomeScreen(
    appSettings: AppSettings,
    snackbarHost: @Composable () -> Unit,
    onShowNodeStatus: () -> Unit,
    recentServers: List<RecentServerModel>,
    connectingTo: String?,
    onPickDirectory: () -> Unit,
    onShowQR: () -> Unit,
    onConnectManually: () -> Unit,
    onConnectEndpoint: (String) -> Unit,
    onSettings: () -> Unit,
    onFeedback: () -> Unit,
) {
    // Collecting the flow recomposes the screen when the directory changes, and that also re-reads
    // the stored name below.
    val downloadDirectory by appSettings.downloadDirectoryFlow.collectAsState()

    // Each menu item calls onDismiss before navigating, so the menu closes instead of staying open
    // over the next screen.
    Scaffold(
        topBar = {
            TopBar(
                title = "Dalvovio",
                onShowNodeStatus = onShowNodeStatus,
                extraMenuItems = { onDismiss ->
                    TopBarMenuItem(
                        icon = Res.drawable.settings_24px,
                        text = "Settings",
                    ) { onDismiss(); onSettings() }
                    TopBarMenuItem(
                        icon = Res.drawable.feedback_24px,
                        text = "Feedback",
                    ) { onDismiss(); onFeedback() }
                },
            )
        },
        snackbarHost = snackbarHost,
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The line below shows the stored display name if there is one, otherwise the raw
            // directory value, and "Not set" when no directory is chosen.
            Text("Download directory", style = MaterialTheme.typography.titleMedium)
            // The name is stored with the directory, so reading it on each directory change is
            // enough.
            Text(downloadDirectory?.let { appSettings.downloadDirectoryName ?: it } ?: "Not set")
            // Picking is left to the caller; the text above updates once the new directory reaches
            // the settings flow.
            OutlinedButton(onClick = onPickDirectory) {
                Icon(painterResource(Res.drawable.folder_open_24px), null)
                Text("Choose directory", Modifier.padding(start = ButtonDefaults.IconSpacing))
            }

            // The heading and the list appear only when at least one recent server exists.
            if (recentServers.isNotEmpty()) {
                Text("Recent servers", style = MaterialTheme.typography.titleMedium)
                // RecentServersList(...) returns something callable, and the trailing () invokes
                // it here so its content lands in this Column; connectingTo is passed through
                // unchanged.
                RecentServersList(
                    recentServers = recentServers,
                    connectingTo = connectingTo,
                    onConnectRecent = onConnectEndpoint,
                )()
            }

            // Both connect buttons put the icon first, then the text with the standard Material
            // icon spacing.
            Button(onClick = onShowQR, modifier = Modifier.fillMaxWidth()) {
                Icon(painterResource(Res.drawable.qr_code_scanner_24px), null)
                Text("Connect by QR", Modifier.padding(start = ButtonDefaults.IconSpacing))
            }
            OutlinedButton(onClick = onConnectManually, modifier = Modifier.fillMaxWidth()) {
                Icon(painterResource(Res.drawable.input_24px), null)
                Text("Connect manually", Modifier.padding(start = ButtonDefaults.IconSpacing))
            }
        }
    }
}
