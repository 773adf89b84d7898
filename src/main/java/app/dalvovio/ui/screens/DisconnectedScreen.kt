/*
 * Shown after the link to a server drops: it names the server, shows its endpoint id and offers to
 * reconnect. It holds no state of its own; the caller supplies the connecting flag and decides
 * what Reconnect does.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.dalvovio.ui.components.TopBar

@Composable
fun DisconnectedScreen(
    snackbarHost: @Composable () -> Unit,
    onShowNodeStatus: () -> Unit,
    endpointId: String,
    endpointName: String,
    isConnecting: Boolean,
    onBack: () -> Unit,
    onConnectClick: () -> Unit,
) {
    Scaffold(
        topBar = {
            TopBar(
                title = "Disconnected",
                onShowNodeStatus = onShowNodeStatus,
                onBack = onBack,
            )
        },
        snackbarHost = snackbarHost,
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("Disconnected from $endpointName", style = MaterialTheme.typography.titleMedium)
            // The full id is shown centered in small type and wraps onto as many lines as it
            // needs.
            Text(
                endpointId,
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
            )
            // Disabled while a connection attempt runs, so Reconnect cannot start a second one;
            // the progress bar below shows for the same time.
            Button(onClick = onConnectClick, enabled = !isConnecting) {
                Text("Reconnect")
            }
            if (isConnecting) {
                LinearProgressIndicator()
            }
        }
    }
}
