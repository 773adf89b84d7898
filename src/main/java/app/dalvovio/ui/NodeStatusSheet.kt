/*
 * Shows the local node's status in a modal bottom sheet: its endpoint id with a copy button, home
 * relay, bytes sent and received, and connection counts. NodeStatusSheetState holds the one
 * visibility flag. A caller remembers it with rememberNodeStatusSheetState, calls peek to show the
 * sheet, and passes the same state to NodeStatusSheet, whose dismissal clears the flag. Every
 * value is read straight from the NodeModel passed on each composition, so the sheet shows
 * whichever model the caller last passed.
 */
package app.dalvovio.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.unit.dp
import app.dalvovio.formatSize
import app.dalvovio.ui.components.WordIcon
import java.awt.datatransfer.StringSelection
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import pelrerex.dalvovio.generated.resources.Res
import pelrerex.dalvovio.generated.resources.connections_label
import pelrerex.dalvovio.generated.resources.content_copy_24px
import pelrerex.dalvovio.generated.resources.copy_button_description
import pelrerex.dalvovio.generated.resources.home_relay_label
import pelrerex.dalvovio.generated.resources.node_id_label
import pelrerex.dalvovio.generated.resources.received_label
import pelrerex.dalvovio.generated.resources.sent_label
import uniffi.dalvovio.NodeModel

class NodeStatusSheetState {
    /**
     * Backed by Compose state, so setting it recomposes NodeStatusSheet; it starts false, so
     * nothing shows until peek is called.
     */
    var isVisible by mutableStateOf(false)

    // Opens the sheet, partly expanded.
    fun peek() {
        isVisible = true
    }
}

/**
 * remember keeps one state object for the life of the calling composition, so peek and the sheet's
 * dismissal act on the same flag.
 */
@Composable
fun rememberNodeStatusSheetState() = remember { NodeStatusSheetState() }

@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
fun NodeStatusSheet(state: NodeStatusSheetState, nodeModel: NodeModel) {
    // While hidden, the sheet is not composed at all, so none of its content, clipboard or
    // coroutine scope exists.
    if (!state.isVisible) return

    // Swiping the sheet down or tapping outside it calls this, which clears the flag and removes
    // the sheet on the next composition.
    ModalBottomSheet(onDismissRequest = { state.isVisible = false }) {
        Column(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            val clipboard = LocalClipboard.current
            // setClipEntry is a suspend call, so the copy runs in a coroutine scope tied to this
            // sheet's composition.
            val scope = rememberCoroutineScope()
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weight 1 lets the id take the row's spare width and keeps the copy button at its
                // own size beside it.
                StatusLine(
                    label = Res.string.node_id_label,
                    value = nodeModel.endpointId,
                    modifier = Modifier.weight(1f),
                )
                TextButton(onClick = {
                    scope.launch {
                        // Copies the same endpointId shown in the line beside it, wrapped in an
                        // AWT StringSelection as the clipboard entry.
                        clipboard.setClipEntry(ClipEntry(StringSelection(nodeModel.endpointId)))
                    }
                }) {
                    WordIcon(
                        icon = Res.drawable.content_copy_24px,
                        word = stringResource(Res.string.copy_button_description),
                    )
                }
            }
            StatusLine(
                label = Res.string.home_relay_label,
                value = nodeModel.homeRelay,
            )
            // The total adds the IPv4, IPv6 and relay counters; for example 1000 + 500 + 0 bytes
            // gives 1500, which is then formatted with one decimal.
            StatusLine(
                label = Res.string.sent_label,
                value = formatSize(
                    bytes = nodeModel.sendIpv4 + nodeModel.sendIpv6 + nodeModel.sendRelay,
                    estimated = false,
                    decimals = 1,
                ),
            )
            StatusLine(
                label = Res.string.received_label,
                value = formatSize(
                    bytes = nodeModel.recvIpv4 + nodeModel.recvIpv6 + nodeModel.recvRelay,
                    estimated = false,
                    decimals = 1,
                ),
            )
            // Reads as successful connections with the direct ones in brackets, for example "5 (3
            // direct)".
            StatusLine(
                label = Res.string.connections_label,
                value = "${nodeModel.connSuccess} (${nodeModel.connDirect} direct)",
            )
        }
    }
}

@Composable
private fun StatusLine(label: StringResource, value: String, modifier: Modifier = Modifier) {
    // The label comes from a string resource and sits above the value, which is shown as given.
    Column(modifier) {
        Text(stringResource(label), style = MaterialTheme.typography.labelLarge)
        Text(value, style = MaterialTheme.typography.bodyMedium)
    }
}
