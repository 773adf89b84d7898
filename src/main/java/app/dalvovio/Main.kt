/*
 * Builds the shared objects once before any window opens: the settings file under XDG_CONFIG_HOME
 * (or ~/.config when that is unset), the platform context, and the started core. The single window
 * then shows either the phone UI or the desktop UI over the same objects, and closing it shuts the
 * core down before exiting.
 */
package app.dalvovio

import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import app.dalvovio.ui.DesktopApp
import java.io.File
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.painterResource
import pelrerex.dalvovio.generated.resources.Res
import pelrerex.dalvovio.generated.resources.icon

/**
 * Starts the desktop program, or with --mobile the phone UI in a window of a phone's size.
 */
fun main(args: Array<String>) {
    val mobile = "--mobile" in args
    val configHome = System.getenv("XDG_CONFIG_HOME")
        ?: "${System.getProperty("user.home")}/.config"
    val platformAppContext = PlatformAppContext()
    val appSettings = AppSettings(File(configHome, "dalvovio/settings.properties"))
    // runBlocking waits for the core to finish starting, so the UI is never built over a core that
    // is still starting.
    val coreInstance = runBlocking {
        CoreInstance.start(CoreProvider.getOptions(platformAppContext, appSettings))
    }

    application {
        Window(
            onCloseRequest = {
                coreInstance.instance.shutdown()
                exitApplication()
            },
            title = "Dalvovio",
            icon = painterResource(Res.drawable.icon),
            state = rememberWindowState(width = if (mobile) 420.dp else 1000.dp, height = 800.dp),
        ) {
            // remember keeps one context per window across recompositions.
            val platformActivityContext = remember { PlatformActivityContext(window) }
            if (mobile) {
                App(
                    platformAppContext = platformAppContext,
                    platformActivityContext = platformActivityContext,
                    coreInstance = coreInstance,
                    appSettings = appSettings,
                )
            } else {
                DesktopApp(
                    platformAppContext = platformAppContext,
                    platformActivityContext = platformActivityContext,
                    coreInstance = coreInstance,
                    appSettings = appSettings,
                )
            }
        }
    }
}
