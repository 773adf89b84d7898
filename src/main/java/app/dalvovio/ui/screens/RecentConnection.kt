/*
 * Draws one clickable row for a recent server. The caller passes the endpoint being connected to,
 * if any. That value picks this row's trailing spinner, and while any connection is under way it
 * disables every row's click.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import pelrerex.dalvovio.generated.resources.Res
import pelrerex.dalvovio.generated.resources.chevron_forward_24px
import uniffi.dalvovio.RecentServerModel

/**
 * One recent server: its name and shortened id; a progress indicator while connecting to it.
 */
@Composable
fun RecentConnection(
    recentServer: RecentServerModel,
    connectingTo: String?,
    onConnect: () -> Unit,
) {
    ListItem(
        headlineContent = { Text(recentServer.name) },
        supportingContent = { Text(recentServer.endpointId.take(16) + "…") },
        trailingContent = {
            if (connectingTo == recentServer.endpointId) {
                CircularProgressIndicator(Modifier.size(24.dp))
            } else {
                Icon(painterResource(Res.drawable.chevron_forward_24px), null)
            }
        },
        modifier = Modifier.clickable(enabled = connectingTo == null, onClick = onConnect),
    )
}
