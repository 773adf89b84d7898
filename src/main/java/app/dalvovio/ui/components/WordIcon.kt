/*
 * Draws an 18 dp icon followed by a word, and this pair serves as button content across the UI.
 */
package app.dalvovio.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * A text button's icon with its word beside it, so that the button says what it does.
 */
@Composable
fun WordIcon(icon: DrawableResource, word: String) {
    // Emits the icon and the text with no container of its own, so they line up side by side only
    // inside a row scope such as a button's content.
    Icon(painterResource(icon), contentDescription = null, modifier = Modifier.size(18.dp))
    // Six dp of start padding separates the word from the icon, and the word also stands in for
    // the icon's missing content description.
    Text(word, modifier = Modifier.padding(start = 6.dp))
}
