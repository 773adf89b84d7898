/*
 * Sets the content once to a state-backed slot, then swaps each screenshot composable into it, so
 * one compose rule checks five screens in turn, each by a text it must show.
 */
package app.dalvovio.ui.screenshots

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import org.junit.Rule
import org.junit.Test

// Each screenshot composable renders its mock data.
class ScreenshotsTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Held in Compose state so that each assignment recomposes the content set by the test.
     */
    private var screenshot by mutableStateOf<@Composable () -> Unit>({})

    private fun shows(text: String, content: @Composable () -> Unit) {
        screenshot = content
        // Substring matching may hit several nodes, so only the first one is required to exist.
        rule.onAllNodesWithText(text, substring = true).onFirst().assertExists()
    }

    @Test
    fun theFiveScreenshotsRender() {
        rule.setContent { screenshot() }
        shows("941117ff675f3ac981ed27eb0bef5f32471bbc493fdc7aa4d416e5fa0d99f83a") { DesktopHomeEmptyScreenshot() }
        shows("My Music") { MobileHomeEmptyScreenshot() }
        shows("Music") { MobilePreTransferScreenshot() }
        shows("No files") { MobilePreTransferEmptyScreenshot() }
        shows("02 Overpass.flac") { MobileTransferScreenshot() }
    }
}
