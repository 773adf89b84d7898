/*
 * Wraps the home screen as a navigation destination. The constructor captures shared app state and
 * callbacks, and invoking the instance renders HomeScreen with them. Button callbacks do one of
 * three things: navigate to another destination, launch the download-directory picker in the
 * captured coroutine scope, or hand an endpoint to onConnect. Recent servers and the current
 * connection target are read from State objects during composition, so changes to either redraw
 * the screen.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.dalvovio.ui.screens.ConnectManually
import app.dalvovio.ui.screens.ConnectQR
import app.dalvovio.ui.screens.Feedback
import app.dalvovio.ui.screens.HomeScreen
import app.dalvovio.ui.screens.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.dalvovio.NodeModel

/**
 * Keeps collaborators as fields so invoke needs only the arguments a navigation destination body
 * receives.
 */
class HomeDestination(
    private val appSettings: AppSettings,
    private val snackbarHost: @Composable () -> Unit,
    private val onShowNodeStatus: () -> Unit,
    private val scope: CoroutineScope,
    private val directoryPicker: DirectoryPicker,
    private val navController: NavHostController,
    private val onConnect: (String, Boolean) -> Unit,
    private val nodeModel: State<NodeModel>,
    private val connectingTo: MutableState<String?>,
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Reading nodeModel.value and connectingTo.value here subscribes this composable to both.
        // Picking a recent server always calls onConnect with false as its second argument.
        HomeScreen(
            appSettings = appSettings,
            snackbarHost = snackbarHost,
            onShowNodeStatus = onShowNodeStatus,
            recentServers = nodeModel.value.recentServers,
            connectingTo = connectingTo.value,
            onPickDirectory = {
                scope.launch { directoryPicker.pickDownloadDirectory() }
            },
            onShowQR = {
                navController.navigate(ConnectQR)
            },
            onConnectManually = {
                navController.navigate(ConnectManually)
            },
            onConnectEndpoint = { endpointId ->
                onConnect(endpointId, false)
            },
            onSettings = {
                navController.navigate(Settings)
            },
            onFeedback = {
                navController.navigate(Feedback)
            }
        )
    }
}
