/*
 * Shows the pre-transfer screen for one client, found by the endpoint id in the navigation route
 * within the shared node model state. Each composition looks up that client and, if it has closed,
 * redirects to the Disconnected screen. Otherwise it wires the screen's callbacks to the directory
 * picker, the core's download setter and navigation to Transfer. Downloads are handed to the core
 * only once a download directory is set in app settings.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import app.dalvovio.ui.screens.Disconnected
import app.dalvovio.ui.screens.Home
import app.dalvovio.ui.screens.PreTransfer
import app.dalvovio.ui.screens.PreTransferScreen
import app.dalvovio.ui.screens.Transfer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.dalvovio.ClientStateModel
import uniffi.dalvovio.NodeModel

/**
 * Content of the PreTransfer destination in the NavHost.
 */
class PreTransferContent(
    private val navController: NavHostController,
    private val appSettings: AppSettings,
    private val snackbarHost: @Composable () -> Unit,
    private val onShowNodeStatus: () -> Unit,
    private val scope: CoroutineScope,
    private val directoryPicker: DirectoryPicker,
    private val coreInstance: CoreInstance,
    private val leaveClientScreen: (String) -> Boolean,
    private val nodeModel: State<NodeModel>
) {
    /**
     * Called as a composable; because it reads nodeModel.value, it recomposes whenever the node
     * model changes.
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val route = backStackEntry.toRoute<PreTransfer>()
        val endpointId = route.endpointId

        // look up client model based on route
        val clientModel = nodeModel.value.clients.values.find {
            it.endpointId == endpointId
        }

        // handle clients that have been closed
        if (navController.currentDestination?.hasRoute<PreTransfer>() == true) {
            if (clientModel?.state is ClientStateModel.Closed) {
                navController.navigate(Disconnected(endpointId)) {
                    // Pops everything above Home but keeps Home, so going back from Disconnected
                    // lands on Home.
                    popUpTo<Home> { inclusive = false }
                }
            }
        }

        if (clientModel != null) {
            // Starts as null, so canDownload is false until the settings flow emits a directory.
            val downloadDirectory by appSettings.downloadDirectoryFlow.collectAsState(null)

            PreTransferScreen(
                snackbarHost = snackbarHost,
                onShowNodeStatus = onShowNodeStatus,
                clientModel = clientModel,
                canDownload = downloadDirectory != null,
                onPickDirectory = {
                    scope.launch {
                        with(PickDownloadDirectoryAction(directoryPicker)) { invoke() }
                    }
                },
                onDownloadItems = { downloadRequest ->
                    if (downloadDirectory != null) {
                        // The request is passed to the core before the app switches to the
                        // Transfer screen for the same endpoint.
                        coreInstance.instance.setDownloads(
                            endpointId,
                            downloadRequest,
                        )

                        navController.navigate(Transfer(endpointId = endpointId))
                    } else {
                        println("download directory is null")
                    }
                },
                onViewTransfer = {
                    navController.navigate(Transfer(endpointId = endpointId))
                },
                onLeave = {
                    leaveClientScreen(endpointId)
                },
            )
        }
    }
}
