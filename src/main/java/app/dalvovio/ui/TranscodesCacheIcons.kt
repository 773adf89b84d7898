package app.dalvovio.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import org.jetbrains.compose.resources.painterResource

import pelrerex.dalvovio.generated.resources.Res
import pelrerex.dalvovio.generated.resources.delete_sweep_24px
import pelrerex.dalvovio.generated.resources.folder_open_24px

/** The transcodes cache card's "open folder" icon. */
@Composable
fun transcodesCacheIcon() {
    Icon(painterResource(Res.drawable.folder_open_24px), contentDescription = "Open transcodes folder")
}

/** The transcodes cache card's "clean" icon. */
@Composable
fun cleanTranscodesIcon() {
    Icon(painterResource(Res.drawable.delete_sweep_24px), contentDescription = "Clean transcodes cache")
}
