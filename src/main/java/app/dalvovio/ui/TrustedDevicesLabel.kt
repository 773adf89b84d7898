/*
 * Renders a one-line label with the number of trusted devices in the node model, read from
 * trustedNodes each time it composes.
 */
package app.dalvovio.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

import uniffi.dalvovio.NodeModel

/**
 * A composable label that shows the number of trusted devices with correct pluralization.
 */
class TrustedDevicesLabel(
    private val nodeModel: NodeModel
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The "s" is dropped only when the count is exactly one, so 0 gives "0 devices", 1 gives
        // "1 device" and 3 gives "3 devices".
        val numDevicesText = "${nodeModel.trustedNodes.size} device${
            if (nodeModel.trustedNodes.size != 1) {
                "s"
            } else {
                ""
            }
        }"
        Text(
            text = numDevicesText,
            style = MaterialTheme.typography.labelLarge,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
