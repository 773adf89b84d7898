/*
 * Adapts a navigation destination to the QR connect screen, forwarding the host's snackbar, node
 * status, connecting flag and connect callback. A "hasSubmitted" flag kept in the back stack
 * entry's saved state disables submitting once a connect has been requested from that entry.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.dalvovio.ui.screens.ConnectQRScreen
import app.dalvovio.ui.screens.Home

class ConnectComposable(
    private val snackbarHost: @Composable () -> Unit,
    private val onShowNodeStatus: () -> Unit,
    private val isConnecting: Boolean,
    private val onConnect: (String, Boolean) -> Unit,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // A missing key counts as not yet submitted.
        val hasSubmitted = backStackEntry.savedStateHandle.get<Boolean>("hasSubmitted") ?: false

        val onConnectEndpoint = remember(backStackEntry, onConnect) {
            { endpointId: String ->
                backStackEntry.savedStateHandle["hasSubmitted"] = true
                onConnect(endpointId, false)
            }
        }

        // Pops to Home but keeps Home itself on the stack.
        val onBack: () -> Unit = remember(navController) {
            { navController.popBackStack(Home, inclusive = false) }
        }

        ConnectQRScreen(
            snackbarHost = snackbarHost,
            onShowNodeStatus = onShowNodeStatus,
            isSubmitEnabled = !hasSubmitted,
            isConnecting = isConnecting,
            onConnectEndpoint = onConnectEndpoint,
            onBack = onBack,
        )
    }
}
