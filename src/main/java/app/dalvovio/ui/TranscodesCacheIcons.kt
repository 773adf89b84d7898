/*
 * Supplies two icon-and-word labels for the transcodes cache card, built on WordIcon with fixed
 * English words rather than string resources, meant to sit inside the caller's button content.
 */
package app.dalvovio.ui

import androidx.compose.runtime.Composable

import app.dalvovio.ui.components.WordIcon

import pelrerex.dalvovio.generated.resources.Res
import pelrerex.dalvovio.generated.resources.delete_sweep_24px
import pelrerex.dalvovio.generated.resources.folder_open_24px

/** The transcodes cache card's "open folder" icon. */
@Composable
fun transcodesCacheIcon() {
    WordIcon(
        icon = Res.drawable.folder_open_24px,
        word = "Open",
    )
}

/** The transcodes cache card's "clean" icon. */
@Composable
fun cleanTranscodesIcon() {
    WordIcon(
        icon = Res.drawable.delete_sweep_24px,
        word = "Clean",
    )
}
