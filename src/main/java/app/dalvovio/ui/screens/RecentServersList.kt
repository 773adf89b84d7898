/*
 * Renders a vertical list, spaced 8dp, of up to five recent servers with the newest first, one
 * RecentConnection row each. The constructor holds the list, the id being connected to and a
 * callback, and invoking the object as a composable builds the rows.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import uniffi.dalvovio.RecentServerModel

class RecentServersList(
    private val recentServers: List<RecentServerModel>,
    private val connectingTo: String?,
    private val onConnectRecent: (String) -> Unit
) {
    @Composable
    operator fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Most recent servers first, at most five of them
            val shownRecentServers =
                recentServers.sortedByDescending { it.connectedAt }
                    .take(5)

            // Each row's click lambda is remembered against the callback and that server, so it is
            // rebuilt only when either changes, and it passes that server's endpointId to the
            // callback.
            shownRecentServers.forEach { recentServer ->
                val onConnect = remember(onConnectRecent, recentServer) {
                    { onConnectRecent(recentServer.endpointId) }
                }
                RecentConnection(
                    recentServer = recentServer,
                    connectingTo = connectingTo,
                    onConnect = onConnect
                )
            }
        }
    }
}
