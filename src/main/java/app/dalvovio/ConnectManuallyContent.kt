/*
 * Adapts ConnectManuallyScreen into a navigation destination. Invoking it renders the screen with
 * the values given to the constructor and ignores the animation scope and the back-stack entry.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.dalvovio.ui.screens.ConnectManuallyScreen
import app.dalvovio.ui.screens.Home

class ConnectManuallyContent(
    private val snackbarHost: @Composable () -> Unit,
    private val onShowNodeStatus: () -> Unit,
    private val isConnecting: Boolean,
    private val onConnect: (String, Boolean) -> Unit,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The screen supplies only the endpoint id, and this path always passes false as the
        // second argument to onConnect.
        val onConnectEndpoint: (String) -> Unit = { endpointId ->
            onConnect(endpointId, false)
        }

        // With inclusive = false, every entry above Home is popped but Home stays, so back lands
        // on Home.
        val onBack: () -> Unit = {
            navController.popBackStack(Home, inclusive = false)
        }

        ConnectManuallyScreen(
            snackbarHost = snackbarHost,

            onShowNodeStatus = onShowNodeStatus,
            isConnecting = isConnecting,
            onConnect = onConnectEndpoint,

            onBack = onBack,
        )
    }
}
