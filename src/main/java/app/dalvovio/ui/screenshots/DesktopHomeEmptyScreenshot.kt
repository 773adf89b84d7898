/*
 * Builds the empty desktop home screen for a screenshot by passing mock settings, node, library
 * and stats models to DesktopHome, with the library holding no roots or files and the stats having
 * no transfers.
 */
package app.dalvovio.ui.screenshots

import androidx.compose.runtime.Composable
import app.dalvovio.AppSettings
import app.dalvovio.mockLibraryModel
import app.dalvovio.mockNodeModel
import app.dalvovio.mockStatsModelWithoutTransfers
import app.dalvovio.ui.DesktopHome

@Composable
fun DesktopHomeEmptyScreenshot() {
    // The license key is set on the mock settings through apply before they reach DesktopHome.
    val settings = AppSettings.createMock().apply {
        licenseKey = "placeholder"
    }
    val nodeModel = mockNodeModel(
        "941117ff675f3ac981ed27eb0bef5f32471bbc493fdc7aa4d416e5fa0d99f83a",
    )
    // Both flags off gives the empty library this screenshot shows.
    val libraryModel = mockLibraryModel(
        hasRoots = false,
        hasFiles = false,
    )
    val statsModel = mockStatsModelWithoutTransfers()

    // Every callback is a no-op because nothing is clicked in a static render; the transcodes cache
    // card stays off.
    DesktopHome(
        appSettings = settings,
        libraryModel = libraryModel,
        nodeModel = nodeModel,
        statsModel = statsModel,
        showTranscodeCacheCard = false,
        acceptConnectionAndTrust = {},
        acceptConnection = {},
        denyConnection = {},
        addLibraryRoot = { _, _ -> },
        removeLibraryRoot = {},
        rescanLibrary = {},
        deleteUnusedTranscodes = {},
        deleteAllTranscodes = {},
        untrustNode = {},
    )
}
