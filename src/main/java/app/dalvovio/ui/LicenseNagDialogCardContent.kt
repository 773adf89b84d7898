/*
 * Draws the licence dialog's inner card from state its caller owns: the key text, the activating
 * flag and the countdown come in as mutable holders, and this code only reads them, writes the
 * typed text or raises the flag. A valid key swaps the whole card for the thanks content, and the
 * stats sentence adds the server and client counters together.
 */
package app.dalvovio.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.dalvovio.AppSettings
import app.dalvovio.formatSize

import uniffi.dalvovio.StatsModel

/**
 * The licence dialog's card: the thanks once the stored key validates, else the key field with
 * Activate (which only raises isActivating; DesktopHome checks the key) and the counted-down Close.
 */
@Composable
fun ColumnScope.LicenseNagDialogCardContent(
    statsModel: StatsModel,
    isError: Boolean,
    isActivating: MutableState<Boolean>,
    licenseKey: MutableState<String>,
    supportingText: String,
    onClose: () -> Unit,
    dismissEnabled: Boolean,
    appSettings: AppSettings,
    isValid: Boolean,
    dismissCountdown: MutableIntState,
) {
    if (isValid) {
        LicenseThanksDialogContent(
            appSettings = appSettings,
            statsModel = statsModel,
            onClose = onClose,
        )
        // The early return skips the key form, so nothing below it runs once the key is valid.
        return
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = "Buy a license",
            style = MaterialTheme.typography.headlineSmall,
        )
        Text(
            text = "This app is free to try. If it is useful to you, please buy a license and " +
                "enter its key below.",
            style = MaterialTheme.typography.bodyMedium,
        )

        LicenseDialogStatsText(statsModel = statsModel)

        // The field is locked while a check is pending, so the key being validated cannot change
        // during the check.
        OutlinedTextField(
            value = licenseKey.value,
            onValueChange = { licenseKey.value = it },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isActivating.value,
            label = { Text("License key") },
            supportingText = { Text(supportingText) },
            isError = isError,
            singleLine = true,
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
        ) {
            TextButton(onClick = onClose, enabled = dismissEnabled) {
                // The label follows the caller's countdown, for example "Close (7)", and becomes
                // plain "Close" at zero.
                Text(if (dismissEnabled) "Close" else "Close (${dismissCountdown.intValue})")
            }
            // Activate stays disabled for a blank or whitespace-only key and while a check runs,
            // so one press asks for exactly one validation.
            Button(
                onClick = { isActivating.value = true },
                enabled = !isActivating.value && licenseKey.value.isNotBlank(),
            ) {
                Text("Activate")
            }
        }
    }
}

/**
 * One sentence on what the app has done for the user so far.
 */
@Composable
fun LicenseDialogStatsText(statsModel: StatsModel) {
    // Server and client counters are added, so 2 server and 1 client session read as "3 sessions";
    // ULong sums wrap around instead of throwing on overflow.
    val sessions = statsModel.serverSessions + statsModel.clientSessions
    val files = statsModel.serverFiles + statsModel.clientFiles
    val bytes = statsModel.serverBytes + statsModel.clientBytes
    Text(
        text = "So far it has run ${countText(sessions, "session")} and moved " +
            "${countText(files, "file")} (${formatSize(bytes, false, 1)}) for you.",
        style = MaterialTheme.typography.bodyMedium,
    )
}
