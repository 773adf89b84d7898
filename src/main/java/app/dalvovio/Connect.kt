/*
 * Asks the core to connect to an endpoint, then routes the UI based on whether that endpoint's
 * client is already accepted. After connect returns and a short pause, the shared nodeModel state
 * is searched for a client with the same endpointId. An accepted client leads to PreTransfer and
 * anything else leads to Waiting. The caller's connectingTo state is cleared on every exit.
 */
package app.dalvovio

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.dalvovio.ui.screens.Home
import app.dalvovio.ui.screens.PreTransfer
import app.dalvovio.ui.screens.Waiting
import kotlinx.coroutines.delay
import uniffi.dalvovio.ClientStateModel
import uniffi.dalvovio.CoreException
import uniffi.dalvovio.NodeModel
import uniffi.dalvovio.parseTranscodeFormat

suspend fun connectToEndpoint(
    coreInstance: CoreInstance,
    appSettings: AppSettings,
    endpointId: String,
    navController: NavHostController,
    showErrorSnackbar: (String, Exception) -> Unit,
    nodeModel: State<NodeModel>,
    popToHome: Boolean,
    connectingTo: MutableState<String?>,
) {
    // The outer try exists so the finally block resets connectingTo even when an exception other
    // than CoreException escapes the inner catch.
    try {
        try {
            coreInstance.instance.connect(
                parseTranscodeFormat(appSettings.transcodeFormat),
                endpointId
            )

            // Short delay before checking the client state
            delay(100)

            // Navigate to PreTransfer if the client is already accepted, otherwise wait
            val clientModel = nodeModel.value.clients.values.find {
                it.endpointId == endpointId
            }
            // If no client with this endpointId is listed yet, clientModel is null and the safe
            // call makes the check false, so the Waiting screen is shown.
            if (clientModel?.state is ClientStateModel.Accepted) {
                navController.navigate(PreTransfer(endpointId = endpointId)) {
                    // With popToHome set, every entry above Home is popped before the push, and
                    // inclusive = false keeps Home itself on the stack.
                    if (popToHome) {
                        popUpTo<Home> {
                            inclusive = false
                        }
                    }
                }
            } else {
                navController.navigate(Waiting(endpointId = endpointId)) {
                    if (popToHome) {
                        popUpTo<Home> {
                            inclusive = false
                        }
                    }
                }
            }
        } catch (e: CoreException) {
            // Only CoreException is caught and reported here; other exceptions propagate to the
            // caller.
            showErrorSnackbar("Failed to connect", e)
            println("error during connect: $e")
        }
    } finally {
        // mark done
        connectingTo.value = null
    }
}
