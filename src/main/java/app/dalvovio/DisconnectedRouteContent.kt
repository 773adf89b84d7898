/*
 * Renders the disconnected screen for one navigation entry. It reads the endpoint id from the
 * entry's typed route, looks up the matching client in the shared node model to get a display
 * name, and wires callbacks that go back to Home or reconnect. The constructor holds the shared
 * dependencies, and invoke runs on each composition of the destination.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import app.dalvovio.ui.screens.Disconnected
import app.dalvovio.ui.screens.DisconnectedScreen
import app.dalvovio.ui.screens.Home

import uniffi.dalvovio.NodeModel

class DisconnectedRouteContent(
    private val snackbarHost: @Composable () -> Unit,
    private val onShowNodeStatus: () -> Unit,
    private val isConnecting: Boolean,
    private val navController: NavHostController,
    private val onConnect: (endpointId: String, newClient: Boolean) -> Unit,
    private val nodeModel: State<NodeModel>,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val args = backStackEntry.toRoute<Disconnected>()

        val endpointId = args.endpointId

        // Reading nodeModel.value during composition subscribes this content to node model
        // changes. find takes the first client with an equal endpointId.
        val clientModel =
            nodeModel.value.clients.values.find { it.endpointId == endpointId }
        // When no client matches, for example after the client was removed from the model, the
        // screen still shows, labelled "Unknown".
        val endpointName = clientModel?.name ?: "Unknown"

        DisconnectedScreen(
            snackbarHost = snackbarHost,
            onShowNodeStatus = onShowNodeStatus,

            endpointId = endpointId,
            endpointName = endpointName,
            isConnecting = isConnecting,

            onBack = remember(navController) {
                {
                    // Pops down to the existing Home entry and keeps Home itself; if Home is not
                    // on the back stack, nothing is popped.
                    navController.popBackStack(
                        route = Home,
                        inclusive = false,
                        saveState = false,
                    )
                }
            },

            onConnectClick = remember(onConnect, endpointId) {
                {
                    // Reconnecting always passes true for newClient.
                    onConnect(
                        endpointId,
                        true,
                    )
                }
            },
        )
    }
}
