/*
 * Logs an error through the core's logError and shows it in a snackbar, with the level of detail
 * chosen by appSettings.detailedErrors.
 */
package app.dalvovio

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import uniffi.dalvovio.CoreException
import uniffi.dalvovio.logError

suspend fun showErrorSnackbar(
    e: Exception,
    message: String,
    appSettings: AppSettings,
    snackbarHostState: SnackbarHostState
) {
    // CoreException exposes its text through a message() method, while other exceptions fall back
    // to toString().
    val errorString = if (e is CoreException) {
        e.message()
    } else {
        e.toString()
    }

    logError("Showing error: $message (error: $errorString)")

    // Detailed mode appends the error text and keeps the snackbar open until it is dismissed,
    // while the default shows only the message.
    if (appSettings.detailedErrors) {
        snackbarHostState.showSnackbar(
            message = "$message\n\nError: $errorString",
            withDismissAction = true,
            duration = SnackbarDuration.Indefinite
        )
    } else {
        snackbarHostState.showSnackbar(
            message = message,
        )
    }
}
