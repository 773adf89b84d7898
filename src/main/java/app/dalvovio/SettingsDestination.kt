/*
 * Wraps the settings screen as a navigation destination and passes shared settings and callbacks
 * through to SettingsScreen. Resetting clears the core caches, then the core database, then the
 * app settings, in that order.
 */
package app.dalvovio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.dalvovio.ui.screens.Feedback
import app.dalvovio.ui.screens.Home
import app.dalvovio.ui.screens.SettingsScreen

class SettingsDestination(
    private val appSettings: AppSettings,
    private val snackbarHost: @Composable () -> Unit,
    private val onShowNodeStatus: () -> Unit,
    private val navController: NavHostController,
    private val coreInstance: CoreInstance,
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // With inclusive = false, the back action pops every entry above Home and leaves Home on
        // top. If Home is not on the back stack, nothing is popped.
        SettingsScreen(
            appSettings = appSettings,
            snackbarHost = snackbarHost,
            onShowNodeStatus = onShowNodeStatus,
            onFeedback = {
                navController.navigate(Feedback)
            },
            onResetData = {
                coreInstance.instance.resetCaches()
                coreInstance.instance.resetDatabase()
                appSettings.clearSettings()
            },
            onBack = {
                navController.popBackStack(
                    route = Home,
                    inclusive = false
                )
            }
        )
    }
}
