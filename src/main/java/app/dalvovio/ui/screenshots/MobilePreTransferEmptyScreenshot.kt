/*
 * Renders PreTransferScreen with a hard-coded ClientModel and a lambda holding one Download
 * button, so the screen can be drawn without a live client. Every other lambda passed in is empty,
 * so taps do nothing.
 */
package app.dalvovio.ui.screenshots

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dalvovio.now
import app.dalvovio.ui.screens.PreTransferScreen
import uniffi.dalvovio.ClientModel
import uniffi.dalvovio.ClientStateModel

@Composable
fun MobilePreTransferEmptyScreenshot() {
    // Arguments are positional and must keep the ClientModel constructor order. The seventh,
    // emptyScreenshotIndex, is the only value that differs from MobilePreTransferScreenshot.
    val clientModel = ClientModel(
        "Desktop",
        "941117ff675f3ac981ed27eb0bef5f32471bbc493fdc7aa4d416e5fa0d99f83a",
        now(),
        ClientStateModel.Accepted,
        "direct",
        42uL,
        emptyScreenshotIndex,
        listOf(),
        false,
    )

    PreTransferScreen(
        {
            Row(
                modifier = Modifier
                    .padding(bottom = 16.dp, start = 16.dp, end = 16.dp)
                    .fillMaxWidth(),
            ) {
                // With weight(1f) in the Row, the button spans the width left inside the 16dp side
                // padding.
                Button(
                    onClick = {},
                    contentPadding = PaddingValues(vertical = 12.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    Text("Download")
                }
            }
        },
        {},
        clientModel,
        true,
        {},
        {},
        {},
        {},
    )
}
