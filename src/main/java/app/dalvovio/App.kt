/*
 * Builds the app's root screen: it collects the core's node state and the download-directory
 * setting, sets up a shared snackbar host and error callback, and hosts nine navigation
 * destinations in a NavHost. A single connectingToState holder is shared by all connection
 * attempts, so only one connection can start at a time. onConnect sets it and then hands the
 * holder itself, not its value, to connectToEndpoint. Each destination builder returns a lambda
 * that is called at once with the AnimatedContentScope and the NavBackStackEntry. Destinations get
 * the node State holder rather than a snapshot, so they always read its latest value.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.dalvovio.ui.NodeStatusSheet
import app.dalvovio.ui.Theme
import app.dalvovio.ui.rememberNodeStatusSheetState
import app.dalvovio.ui.screens.ConnectManually
import app.dalvovio.ui.screens.ConnectQR
import app.dalvovio.ui.screens.Disconnected
import app.dalvovio.ui.screens.Feedback
import app.dalvovio.ui.screens.Home
import app.dalvovio.ui.screens.PreTransfer
import app.dalvovio.ui.screens.Settings
import app.dalvovio.ui.screens.Transfer
import app.dalvovio.ui.screens.Waiting
import kotlinx.coroutines.launch

/**
 * navController has a default, so callers may pass their own controller. Every navigation call
 * below goes through this one controller.
 */
@Composable
fun App(
    platformAppContext: PlatformAppContext,

    platformActivityContext: PlatformActivityContext,
    coreInstance: CoreInstance,
    appSettings: AppSettings,

    navController: NavHostController = rememberNavController(),
) {
    // Coroutines launched from this scope are tied to App's place in the composition and are
    // cancelled when App leaves it.
    val scope = rememberCoroutineScope()

    val libraryModelState = coreInstance.libraryState.collectAsState()
    // Collecting turns the core's node flow into Compose state, so each new emission recomposes
    // any reader of nodeModelState.value.
    val nodeModelState = coreInstance.nodeState.collectAsState()
    // Only NodeStatusSheet uses this snapshot. Destinations get nodeModelState so they read the
    // value when they run, not the value from this recomposition.
    val nodeModel = nodeModelState.value

    // The same picker instance is passed to both the Home and PreTransfer destinations.
    val directoryPicker = rememberDirectoryPicker(platformActivityContext, appSettings)

    // set download directory whenever it's detected
    val downloadDirectory =
        appSettings.downloadDirectoryFlow.collectAsState(null).value
    // The effect restarts whenever the setting changes. The initial null from collectAsState(null)
    // is skipped, so the core only gets a directory once the settings flow has emitted one.
    LaunchedEffect(downloadDirectory) {
        if (downloadDirectory != null) {
            coreInstance.instance.setDownloadDirectory(downloadDirectory)
        }
    }

    // snackbar state and host
    val snackbarHostState = remember { SnackbarHostState() }
    // Every destination gets this same host lambda, so all screens show snackbars from one
    // SnackbarHostState. imePadding keeps messages above the soft keyboard.
    val snackbarHost = @Composable {
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.imePadding()
        )
    }

    // state indicating that we are in the process of trying to connect to an
    // endpoint
    val connectingToState = remember { mutableStateOf(null as String?) }
    // Reading or writing connectingTo goes through connectingToState, so lambdas that capture it
    // always see the current value, not the value from when they were remembered.
    var connectingTo by connectingToState
    // This is recomputed on each recomposition from the shared state and given as a plain Boolean
    // to the connect-related screens.
    val isConnecting = connectingTo != null

    // helper callback for showing error snackbars
    val showErrorSnackbar: (String, Exception) -> Unit = remember(scope, appSettings) {
        { message: String, e: Exception ->
            scope.launch {
                // The exception goes in alongside the user-facing message.
                showErrorSnackbar(
                    e = e,
                    message = message,
                    appSettings = appSettings,
                    snackbarHostState = snackbarHostState
                )
            }
        }
    }

    // callback to initiate a connection to another node
    val onConnect: (String, Boolean) -> Unit = remember(
        scope,
        coreInstance,
        appSettings,
        nodeModelState,
        navController,
        showErrorSnackbar
    ) {
        { endpointId: String, popToHome: Boolean ->
            if (connectingTo != null) {
                // A second connect request made while one is pending is dropped, and only a
                // console message is printed.
                println("onConnect failed, already connecting")
            } else {
                // The state is set synchronously, before the coroutine starts, so a second tap in
                // the same frame already sees a non-null value and hits the guard above.
                connectingTo = endpointId

                // connectToEndpoint runs in a coroutine and gets connectingToState, so it shares
                // the same holder that gates new attempts and drives isConnecting.
                scope.launch {
                    connectToEndpoint(
                        coreInstance,
                        appSettings,
                        endpointId,
                        navController,
                        showErrorSnackbar,
                        nodeModelState,
                        popToHome,
                        connectingToState
                    )
                }
            }
        }
    }

    // callback to close a client connection and go back to the home screen
    val leaveClientScreen = remember(coreInstance, navController) {
        { endpointId: String ->
            coreInstance.instance.closeClient(endpointId)
            // Passing inclusive = false pops every entry above Home and leaves Home on top,
            // whatever client screen the user was on.
            navController.popBackStack(Home, false)
        }
    }

    // state for showing node status bottom sheet
    val nodeStatusSheetState = rememberNodeStatusSheetState()

    // The sheet is composed next to the NavHost, so it can be opened from any destination through
    // onShowNodeStatus.
    NodeStatusSheet(
        state = nodeStatusSheetState,
        nodeModel = nodeModel
    )

    // Remembering this keyed on the sheet state gives destinations the same lambda across
    // recompositions, and it calls peek on that state.
    val onShowNodeStatus = remember(nodeStatusSheetState) {
        { nodeStatusSheetState.peek() }
    }

    Theme {
        // Forward navigation slides screens left and back navigation slides them right, each over
        // 700 ms.
        NavHost(
            navController = navController,
            startDestination = Home,
            enterTransition = {
                slideIntoContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.Left,
                    animationSpec = tween(700)
                )
            },
            exitTransition = {
                slideOutOfContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.Left,
                    animationSpec = tween(700)
                )
            },
            popEnterTransition = {
                slideIntoContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.Right,
                    animationSpec = tween(700)
                )
            },
            popExitTransition = {
                slideOutOfContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.Right,
                    animationSpec = tween(700)
                )
            }
        ) {
            // Routes are typed by class. HomeDestination returns a composable lambda that runs
            // right away with this AnimatedContentScope and the back stack entry.
            composable<Home> {
                HomeDestination(
                    appSettings = appSettings,
                    snackbarHost = snackbarHost,
                    onShowNodeStatus = onShowNodeStatus,
                    scope = scope,
                    directoryPicker = directoryPicker,
                    navController = navController,
                    onConnect = onConnect,
                    nodeModel = nodeModelState,
                    connectingTo = connectingToState
                )(this, it)
            }
            // Settings receives the core instance and the app settings directly.
            composable<Settings> {
                SettingsDestination(
                    appSettings = appSettings,
                    snackbarHost = snackbarHost,
                    onShowNodeStatus = onShowNodeStatus,
                    navController = navController,
                    coreInstance = coreInstance
                )(this, it)
            }
            // Feedback is the only destination given both platform contexts and the shared
            // error-snackbar callback.
            composable<Feedback> {
                FeedbackComposable(
                    snackbarHost = snackbarHost,
                    onShowNodeStatus = onShowNodeStatus,
                    scope = scope,
                    platformAppContext = platformAppContext,
                    coreInstance = coreInstance,
                    platformActivityContext = platformActivityContext,
                    showErrorSnackbar = showErrorSnackbar,
                    navController = navController
                )(this, it)
            }
            // ConnectQR, ConnectManually and Disconnected all start connections through onConnect
            // and get isConnecting to show the pending state.
            composable<ConnectQR> {
                ConnectComposable(
                    snackbarHost = snackbarHost,
                    onShowNodeStatus = onShowNodeStatus,
                    isConnecting = isConnecting,
                    onConnect = onConnect,
                    navController = navController
                )(this, it)
            }
            composable<ConnectManually> {
                ConnectManuallyContent(
                    snackbarHost = snackbarHost,
                    onShowNodeStatus = onShowNodeStatus,
                    isConnecting = isConnecting,
                    onConnect = onConnect,
                    navController = navController
                )(this, it)
            }
            // Waiting, PreTransfer and Transfer all get leaveClientScreen, which closes the client
            // for an endpoint and then returns to Home.
            composable<Waiting> {
                WaitingContent(
                    navController = navController,
                    nodeModel = nodeModelState,
                    snackbarHost = snackbarHost,
                    onShowNodeStatus = onShowNodeStatus,
                    leaveClientScreen = leaveClientScreen,
                )(this, it)
            }
            // PreTransfer also gets the directory picker and the scope, alongside the core and
            // settings.
            composable<PreTransfer> {
                PreTransferContent(
                    navController = navController,
                    appSettings = appSettings,
                    snackbarHost = snackbarHost,
                    onShowNodeStatus = onShowNodeStatus,
                    scope = scope,
                    directoryPicker = directoryPicker,
                    coreInstance = coreInstance,
                    leaveClientScreen = leaveClientScreen,
                    nodeModel = nodeModelState,
                )(this, it)
            }
            // Transfer reads progress through nodeModelState and can leave through
            // leaveClientScreen.
            composable<Transfer> {
                TransferRouteContent(
                    navController = navController,
                    snackbarHost = snackbarHost,
                    onShowNodeStatus = onShowNodeStatus,
                    coreInstance = coreInstance,
                    leaveClientScreen = leaveClientScreen,
                    nodeModel = nodeModelState,
                )(this, it)
            }
            // Disconnected gets onConnect and nodeModelState, so a new connection can be started
            // from this screen.
            composable<Disconnected> {
                DisconnectedRouteContent(
                    snackbarHost = snackbarHost,
                    onShowNodeStatus = onShowNodeStatus,
                    isConnecting = isConnecting,
                    navController = navController,
                    onConnect = onConnect,
                    nodeModel = nodeModelState,
                )(this, it)
            }
        }
    }
}
