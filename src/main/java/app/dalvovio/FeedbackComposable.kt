/*
 * Wires the feedback destination to FeedbackScreen. On submit, a coroutine on the host scope
 * builds a timestamped attachment name and a message body from the user's text plus app version
 * and system details. It then exports logs from the core instance and hands everything to
 * sendFeedbackEmail. Remembered isSending state is true while that coroutine runs and is passed to
 * the screen. Every failure path ends in showErrorSnackbar, and a CoreException gets its own
 * log-export message.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.dalvovio.ui.screens.FeedbackScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.char
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import pelrerex.dalvovio.BuildConfig
import uniffi.dalvovio.CoreException

@OptIn(ExperimentalTime::class)
class FeedbackComposable(
    private val snackbarHost: @Composable () -> Unit,
    private val onShowNodeStatus: () -> Unit,
    private val scope: CoroutineScope,
    private val platformAppContext: PlatformAppContext,
    private val coreInstance: CoreInstance,
    private val platformActivityContext: PlatformActivityContext,
    private val showErrorSnackbar: (String, Exception) -> Unit,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        var isSending by remember { mutableStateOf(false) }

        // The submit lambda is rebuilt only when one of these keys changes; navController is not
        // among them because it is not used here.
        val onSubmit: (String) -> Unit = remember(scope, platformAppContext, coreInstance, platformActivityContext, showErrorSnackbar) {
            { description: String ->
                scope.launch {
                    // The finally block resets this flag on every exit path, so the screen cannot
                    // stay stuck in the sending state after an error.
                    isSending = true
                    try {
                        val now = Clock.System.now()
                            .toLocalDateTime(TimeZone.currentSystemDefault())
                        // The pattern is year-month-day, an underscore, then hour, minute and
                        // second run together; for example, a time of 9:07:02 becomes 090702.
                        val timestamp = now.format(LocalDateTime.Format {
                            year()
                            char('-')
                            monthNumber()
                            char('-')
                            day()
                            char('_')
                            hour()
                            minute()
                            second()
                        })

                        val filename = "dalvovio_$timestamp.txt"

                        val systemInfo = buildString {
                            appendLine("Version: ${BuildConfig.APP_VERSION}")
                            append(platformAppContext.getSystemDetails())
                        }

                        // The body is the description, a blank line, a "---" line, then the
                        // version line followed by the system details.
                        val body = description + "\n\n---\n" + systemInfo

                        // A CoreException thrown anywhere in the try block, such as from this
                        // export, is caught first and reported as a log-export failure.
                        val msgFile = coreInstance.instance.exportLogs()

                        // Failures that sendFeedbackEmail reports through its trailing callback
                        // get the same message as the generic catch below.
                        sendFeedbackEmail(
                            platformActivityContext,
                            body,
                            msgFile,
                            filename
                        ) { ex ->
                            showErrorSnackbar(
                                "Failed to send feedback. Please email support@feedback.example.",
                                ex
                            )
                        }
                    } catch (ex: CoreException) {
                        showErrorSnackbar(
                            "Failed to export logs. Please email support@feedback.example.",
                            ex
                        )
                    } catch (ex: Exception) {
                        showErrorSnackbar(
                            "Failed to send feedback. Please email support@feedback.example.",
                            ex
                        )
                    } finally {
                        isSending = false
                    }
                }
            }
        }

        // Unlike the connect destination, this returns to whatever entry lies underneath.
        val onBack: () -> Unit = remember(navController) {
            { navController.popBackStack() }
        }

        FeedbackScreen(
            snackbarHost = snackbarHost,
            onShowNodeStatus = onShowNodeStatus,
            isSending = isSending,
            onSubmit = onSubmit,
            onBack = onBack
        )
    }
}
