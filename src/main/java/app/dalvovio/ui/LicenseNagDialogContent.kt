/*
 * Wraps the license-nag dialog body in a full-width Material 3 card and passes every argument
 * unchanged to LicenseNagDialogCardContent, so the caller keeps ownership of the activation flag,
 * typed key and dismiss countdown held in the mutable states.
 */
package app.dalvovio.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import app.dalvovio.AppSettings

import uniffi.dalvovio.StatsModel

@Composable
fun LicenseNagDialogContent(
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
    Card(modifier = Modifier.fillMaxWidth()) {
        // Named arguments keep each value matched by name, so the three Boolean flags and the two
        // MutableState holders cannot be swapped silently if a parameter list is reordered.
        LicenseNagDialogCardContent(
            statsModel = statsModel,
            isError = isError,
            isActivating = isActivating,
            licenseKey = licenseKey,
            supportingText = supportingText,
            onClose = onClose,
            dismissEnabled = dismissEnabled,
            appSettings = appSettings,
            isValid = isValid,
            dismissCountdown = dismissCountdown,
        )
    }
}
