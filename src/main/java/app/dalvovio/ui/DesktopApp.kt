/*
 * Builds the desktop root screen: it subscribes to three state flows on the core instance and
 * passes their current values into DesktopHome inside the app theme. User actions go back the
 * other way, through lambdas that forward each request to the core's instance. The models are
 * never changed here, so each new value the core emits recomposes the home screen with fresh data.
 */
package app.dalvovio.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.dalvovio.AppSettings
import app.dalvovio.CoreInstance
import app.dalvovio.PlatformActivityContext
import app.dalvovio.PlatformAppContext

@Composable
fun DesktopApp(
    platformAppContext: PlatformAppContext,
    platformActivityContext: PlatformActivityContext,
    coreInstance: CoreInstance,
    appSettings: AppSettings,
) {
    // Each collectAsState stays subscribed while this composable is composed. It starts from the
    // state flow's current value, so the first frame already has data and does not wait for an
    // emission.
    val libraryModel by coreInstance.libraryState.collectAsState()
    val nodeModel by coreInstance.nodeState.collectAsState()
    val statsModel by coreInstance.statsState.collectAsState()

    Theme {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(
                        color = MaterialTheme.colorScheme.background,
                    )
        ) {
            // appSettings is passed by name, but the three models are positional, so their order
            // must match DesktopHome's parameters right after appSettings. Each callback reads
            // coreInstance.instance when it is invoked, not when the screen is composed.
            DesktopHome(
                appSettings = appSettings,
                libraryModel,
                nodeModel,
                statsModel,
                showTranscodeCacheCard = true,
                acceptConnectionAndTrust = { endpointId ->
                    coreInstance.instance.acceptConnectionAndTrust(endpointId)
                },
                acceptConnection = { endpointId ->
                    coreInstance.instance.acceptConnection(endpointId)
                },
                denyConnection = { endpointId ->
                    coreInstance.instance.denyConnection(endpointId)
                },
                addLibraryRoot = { name, path ->
                    coreInstance.instance.addLibraryRoot(name, path)
                },
                removeLibraryRoot = { name ->
                    coreInstance.instance.removeLibraryRoot(name)
                },
                rescanLibrary = {
                    coreInstance.instance.rescanLibrary()
                },
                deleteUnusedTranscodes = {
                    coreInstance.instance.deleteUnusedTranscodes()
                },
                deleteAllTranscodes = {
                    coreInstance.instance.deleteAllTranscodes()
                },
                untrustNode = { endpointId ->
                    coreInstance.instance.untrustNode(endpointId)
                },
            )
        }
    }
}
