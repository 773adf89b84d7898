/*
 * Shows the Waiting destination for one endpoint and leaves it once that endpoint's client is
 * accepted or closed. Each composition takes the endpoint id from the route and finds the client
 * with that id in the current NodeModel. While Waiting is current, an Accepted client leads to
 * PreTransfer and a Closed one to Disconnected, and Waiting is removed from the back stack in both
 * cases. The screen is drawn only while a matching client exists, and back passes the id to
 * leaveClientScreen.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import app.dalvovio.ui.screens.Disconnected
import app.dalvovio.ui.screens.PreTransfer
import app.dalvovio.ui.screens.Waiting
import app.dalvovio.ui.screens.WaitingScreen
import uniffi.dalvovio.ClientStateModel
import uniffi.dalvovio.NodeModel

class WaitingContent(
    private val navController: NavHostController,
    private val nodeModel: State<NodeModel>,
    private val snackbarHost: @Composable () -> Unit,
    private val onShowNodeStatus: () -> Unit,
    private val leaveClientScreen: (String) -> Boolean,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val route = backStackEntry.toRoute<Waiting>()
        val endpointId = route.endpointId

        // Reading nodeModel.value ties this composition to the state, so each client update
        // recomposes and re-runs the checks below. Clients are matched on endpointId, and the
        // first match wins.
        val clientModel = nodeModel.value.clients.values.firstOrNull {
            it.endpointId == endpointId
        }

        // Navigate away when accepted or closed
        val isOnWaiting =
            navController.currentDestination?.hasRoute(Waiting::class) == true
        // Once another destination is current this is skipped, so a later recomposition does not
        // navigate again.
        if (isOnWaiting) {
            if (clientModel?.state is ClientStateModel.Accepted) {
                navController.navigate(
                    route = PreTransfer(endpointId),
                ) {
                    popUpTo<Waiting> {
                        inclusive = true
                    }
                }
            }
            if (clientModel?.state is ClientStateModel.Closed) {
                navController.navigate(
                    route = Disconnected(endpointId),
                ) {
                    popUpTo<Waiting> {
                        inclusive = true
                    }
                }
            }
        }

        // With no matching client, nothing is drawn.
        if (clientModel != null) {
            val onBack: (() -> Unit) = {
                leaveClientScreen(endpointId)
            }

            WaitingScreen(
                snackbarHost = snackbarHost,
                onShowNodeStatus = onShowNodeStatus,
                clientModel = clientModel,
                onBack = onBack,
            )
        }
    }
}
