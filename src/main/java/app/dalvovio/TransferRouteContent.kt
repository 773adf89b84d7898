/*
 * Renders the transfer screen for one navigation entry and watches its client's state. Each
 * composition reads the endpoint id from the route and finds the matching client in the node model
 * state. If that client is Closed while Transfer is still the current destination, it navigates to
 * Disconnected. Refresh and pause call into the core instance and then pop back to the PreTransfer
 * entry for the same endpoint. Leaving is handed to the leaveClientScreen callback.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import app.dalvovio.ui.screens.Disconnected
import app.dalvovio.ui.screens.Home
import app.dalvovio.ui.screens.PreTransfer
import app.dalvovio.ui.screens.Transfer
import app.dalvovio.ui.screens.TransferScreen

import uniffi.dalvovio.ClientStateModel
import uniffi.dalvovio.NodeModel

class TransferRouteContent(
    private val navController: NavHostController,
    private val snackbarHost: @Composable () -> Unit,
    private val onShowNodeStatus: () -> Unit,
    private val coreInstance: CoreInstance,
    private val leaveClientScreen: (endpointId: String) -> Boolean,
    private val nodeModel: State<NodeModel>,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val args = backStackEntry.toRoute<Transfer>()

        val endpointId = args.endpointId
        val clientModel =
            nodeModel.value.clients.values.find { it.endpointId == endpointId }

        // Switch to the disconnected screen once the client connection is closed
        val isTransfer =
            navController.currentDestination?.hasRoute<Transfer>() ?: false
        // The current-destination check stops navigate from firing again on later recompositions,
        // because after the first navigate the current destination is Disconnected. It also covers
        // the case where a null client is not Closed, which keeps the route.
        if (isTransfer && clientModel?.state is ClientStateModel.Closed) {
            navController.navigate(
                Disconnected(endpointId = args.endpointId)
            ) {
                // Clears everything above Home, including this Transfer entry, so back from
                // Disconnected lands on Home rather than the closed transfer.
                popUpTo<Home> {
                    inclusive = false
                }
            }
        }

        // With no matching client nothing is drawn, but the route stays in place until the client
        // appears or Closed triggers navigation.
        if (clientModel != null) {
            TransferScreen(
                snackbarHost = snackbarHost,
                onShowNodeStatus = onShowNodeStatus,

                clientModel = clientModel,
                onRefresh = remember(coreInstance, endpointId, navController) {
                    {
                        coreInstance.instance.refreshClientIndex(endpointId)
                        // Matching is by route value, so only a PreTransfer entry with this
                        // endpointId counts. That entry stays on the stack because inclusive is
                        // false.
                        navController.popBackStack(
                            route = PreTransfer(endpointId),
                            inclusive = false,
                        )
                    }
                },
                onPauseDownloads = remember(coreInstance, endpointId, navController) {
                    {
                        // Pauses downloads first and then returns to PreTransfer, in the same
                        // order as refresh.
                        coreInstance.instance.pauseDownloads(endpointId)
                        navController.popBackStack(
                            route = PreTransfer(endpointId),
                            inclusive = false,
                        )
                    }
                },
                onRefreshAgain = remember(coreInstance, endpointId, navController) {
                    {
                        // Performs the same steps as onRefresh.
                        coreInstance.instance.refreshClientIndex(endpointId)
                        navController.popBackStack(
                            route = PreTransfer(endpointId),
                            inclusive = false,
                        )
                    }
                },
                onLeave = remember(leaveClientScreen, endpointId) {
                    {
                        // The qualified this selects the class's leaveClientScreen property.
                        this@TransferRouteContent.leaveClientScreen(endpointId)
                    }
                },
            )
        }
    }
}
