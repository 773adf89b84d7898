/*
 * Lets the user type an endpoint id and request a connection to it. The typed text lives in this
 * screen. The connecting state and the connect action come from the caller, which sets
 * isConnecting to lock the button and show progress.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dalvovio.ui.components.TopBar

@Composable
fun ConnectManuallyScreen(
    snackbarHost: @Composable () -> Unit,
    onShowNodeStatus: () -> Unit,
    isConnecting: Boolean,
    onConnect: (String) -> Unit,
    onBack: () -> Unit,
) {
    // rememberSaveable keeps the typed id across recreations that restore saved state, not only
    // across recompositions.
    var endpointId by rememberSaveable { mutableStateOf("") }

    Scaffold(
        topBar = {
            TopBar(
                title = "Connect manually",
                onShowNodeStatus = onShowNodeStatus,
                onBack = onBack,
            )
        },
        snackbarHost = snackbarHost,
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The field keeps the raw text. The Connect button below trims surrounding spaces
            // before sending, so " abc " goes out as "abc", and it is disabled while connecting so
            // a second request cannot start.
            OutlinedTextField(
                value = endpointId,
                onValueChange = { endpointId = it },
                label = { Text("Endpoint id") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // An empty id is still sent: the core's error is what the user sees.
            Button(
                onClick = { onConnect(endpointId.trim()) },
                enabled = !isConnecting,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text("Connect")
            }
            // The progress bar shows only while the caller reports a connection attempt, which is
            // the same time the button is disabled.
            if (isConnecting) {
                LinearProgressIndicator(Modifier.fillMaxWidth())
            }
        }
    }
}
