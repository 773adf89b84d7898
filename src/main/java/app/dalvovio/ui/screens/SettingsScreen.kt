/*
 * Shows the settings: a radio list for the transcode format, a switch for detailed errors, a reset
 * action and a feedback link. Each control writes the new value into AppSettings first, then into
 * a local state copy, because only the copy makes Compose redraw. After a reset, the copies are
 * read back from AppSettings. This relies on onResetData having made its changes by the time it
 * returns.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.dalvovio.AppSettings
import app.dalvovio.ui.components.TopBar
import org.jetbrains.compose.resources.painterResource
import pelrerex.dalvovio.generated.resources.Res
import pelrerex.dalvovio.generated.resources.delete_sweep_24px
import pelrerex.dalvovio.generated.resources.feedback_24px

// Stored names (as parseTranscodeFormat takes them) and their labels; "" is no transcoding.
private val transcodeFormats = listOf(
    "" to "None",
    "opus128" to "Opus 128k",
    "opus64" to "Opus 64k",
    "mp3_v0" to "MP3 V0",
    "mp3_v5" to "MP3 V5",
)

/**
 * Navigation, feedback and reset are left to the callbacks, and the only values this screen
 * changes itself are the two settings.
 */
@Composable
fun SettingsScreen(
    appSettings: AppSettings,
    snackbarHost: @Composable () -> Unit,
    onShowNodeStatus: () -> Unit,
    onFeedback: () -> Unit,
    onResetData: () -> Unit,
    onBack: () -> Unit,
) {
    // The settings are not observable, so the screen keeps copies that it writes through.
    var transcodeFormat by remember { mutableStateOf(appSettings.transcodeFormat) }
    // Both copies are read from AppSettings only when the screen enters composition. A change made
    // to AppSettings elsewhere is not shown until the screen is composed anew or Reset data runs.
    var detailedErrors by remember { mutableStateOf(appSettings.detailedErrors) }

    Scaffold(
        topBar = {
            TopBar(
                title = "Settings",
                onShowNodeStatus = onShowNodeStatus,
                onBack = onBack,
            )
        },
        snackbarHost = snackbarHost,
    ) { padding ->
        Column(Modifier.padding(padding).verticalScroll(rememberScrollState())) {
            Text(
                "Transcode format",
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(16.dp),
            )
            // The whole row is the selectable target with the radio role. The RadioButton gets a
            // null onClick, so it only displays the choice and the row is handled as one radio
            // item.
            transcodeFormats.forEach { (format, label) ->
                ListItem(
                    headlineContent = { Text(label) },
                    leadingContent = {
                        RadioButton(selected = transcodeFormat == format, onClick = null)
                    },
                    modifier = Modifier.selectable(
                        selected = transcodeFormat == format,
                        role = Role.RadioButton,
                        onClick = {
                            appSettings.transcodeFormat = format
                            transcodeFormat = format
                        },
                    ),
                )
            }
            HorizontalDivider()
            // Uses the same pattern as the format rows: the row is toggleable, and the Switch,
            // with a null onCheckedChange, only shows the value.
            ListItem(
                headlineContent = { Text("Detailed errors") },
                supportingContent = { Text("Show the error text in error messages") },
                trailingContent = { Switch(checked = detailedErrors, onCheckedChange = null) },
                modifier = Modifier.toggleable(
                    value = detailedErrors,
                    role = Role.Switch,
                    onValueChange = {
                        appSettings.detailedErrors = it
                        detailedErrors = it
                    },
                ),
            )
            ListItem(
                headlineContent = { Text("Reset data") },
                supportingContent = { Text("Delete caches, the database and settings") },
                leadingContent = { Icon(painterResource(Res.drawable.delete_sweep_24px), null) },
                modifier = Modifier.clickable {
                    // The reset runs first and the copies are read again afterwards, so the screen
                    // shows whatever AppSettings holds once the reset is done.
                    onResetData()
                    transcodeFormat = appSettings.transcodeFormat
                    detailedErrors = appSettings.detailedErrors
                },
            )
            // Feedback goes straight to the callback, and nothing on this screen changes.
            ListItem(
                headlineContent = { Text("Send feedback") },
                leadingContent = { Icon(painterResource(Res.drawable.feedback_24px), null) },
                modifier = Modifier.clickable(onClick = onFeedback),
            )
        }
    }
}
