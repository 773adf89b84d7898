/*
 * Builds the DirectoryPicker once and returns that same instance on each recomposition.
 */
package app.dalvovio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberDirectoryPicker(
    platformContext: PlatformActivityContext,
    appSettings: AppSettings,
): DirectoryPicker {
    // Without keys, a later different appSettings still gets the first picker.
    return remember { DirectoryPicker(appSettings) }
}
