/*
 * Renders the home screen for a screenshot, using mock settings, an empty list, a null argument
 * and no-op callbacks.
 */
package app.dalvovio.ui.screenshots

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.dalvovio.AppSettings
import app.dalvovio.ui.screens.HomeScreen

@Composable
fun MobileHomeEmptyScreenshot() {
    val settings = remember { AppSettings.createMock() }

    // A constant key makes this run once after first composition, so the directory fields change
    // after the first frame.
    LaunchedEffect(true) {
        settings.downloadDirectory = "My Music"
        settings.downloadDirectoryName = "My Music"
    }

    HomeScreen(
        settings,
        {},
        {},
        emptyList(),
        null,
        {},
        {},
        {},
        {},
        {},
        {},
    )
}
