/*
 * Collects a free-text description and hands it to the caller's submit callback. The caller
 * reports sending through isSending, which locks the button and shows progress.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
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
fun FeedbackScreen(
    snackbarHost: @Composable () -> Unit,
    onShowNodeStatus: () -> Unit,
    isSending: Boolean,
    onSubmit: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Saved state keeps a half-written description when saved state is restored, not only across
    // recompositions.
    var description by rememberSaveable { mutableStateOf("") }

    Scaffold(
        topBar = {
            TopBar(
                title = "Feedback",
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
            Text(
                "Describe the problem or idea. The app's logs and system details are attached.",
                style = MaterialTheme.typography.bodyMedium,
            )
            // The field is multi-line, at least 160 dp tall and unlimited in length, and the text
            // is stored exactly as typed.
            OutlinedTextField(
                value = description,
                onValueChange = { description = it },
                label = { Text("Description") },
                modifier = Modifier.fillMaxWidth().heightIn(min = 160.dp),
            )
            // Send stays disabled for a blank description, such as one of only spaces or newlines,
            // and while a send runs; the description goes to onSubmit untrimmed.
            Button(
                onClick = { onSubmit(description) },
                enabled = description.isNotBlank() && !isSending,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text("Send")
            }
            // The progress bar appears only while the caller reports a send in progress.
            if (isSending) {
                LinearProgressIndicator(Modifier.fillMaxWidth())
            }
        }
    }
}
