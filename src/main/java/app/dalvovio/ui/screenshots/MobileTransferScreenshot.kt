/*
 * Renders the transfer screen from a fixed client model, so it can be shown with sample data and
 * no live client.
 */
package app.dalvovio.ui.screenshots

import androidx.compose.runtime.Composable

import app.dalvovio.now
import app.dalvovio.ui.screens.TransferScreen

import uniffi.dalvovio.ClientModel
import uniffi.dalvovio.ClientStateModel

@Composable
fun MobileTransferScreenshot() {
    val clientModel = ClientModel(
        "Desktop",
        "941117ff675f3ac981ed27eb0bef5f32471bbc493fdc7aa4d416e5fa0d99f83a",
        now(),
        ClientStateModel.Accepted,
        "direct",
        42UL,
        emptyList(),
        screenshotTransferJobs,
        false,
    )

    // Every callback is an empty lambda, so taps, refreshes and leaving do nothing here.
    TransferScreen(
        snackbarHost = {},
        onShowNodeStatus = {},
        clientModel = clientModel,
        onRefresh = {},
        onPauseDownloads = {},
        onRefreshAgain = {},
        onLeave = {},
    )
}
