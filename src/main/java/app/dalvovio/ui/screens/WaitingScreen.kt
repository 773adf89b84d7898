/*
 * Shows a centered spinner and a message while a client's connection waits to be accepted, with
 * the client's full endpoint id below. The only actions are the top bar's back and status
 * callbacks.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.dalvovio.ui.components.TopBar
import uniffi.dalvovio.ClientModel

/**
 * Holds no state of its own and redraws entirely from clientModel.
 */
@Composable
fun WaitingScreen(
    snackbarHost: @Composable () -> Unit,
    onShowNodeStatus: () -> Unit,
    clientModel: ClientModel,
    onBack: () -> Unit,
) {
    Scaffold(
        topBar = {
            TopBar(
                title = clientModel.name,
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
            // An indeterminate spinner, since waiting has no progress value to show.
            CircularProgressIndicator()
            Text(
                "Waiting for ${clientModel.name} to accept the connection",
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Center,
            )
            // The full id is shown here, not the 16-character prefix the recent-connection row
            // uses.
            Text(
                clientModel.endpointId,
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
            )
        }
    }
}
