/*
 * Provides one full-width button whose look switches between filled and tonal while its content
 * stays the same.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A full-width button with an optional second line; expressive makes it the filled primary button.
 */
@Composable
fun ActionButton(
    onClick: () -> Unit,
    expressive: Boolean = false,
    text: String,
    subtext: String? = null,
) {
    // One content lambda serves both button kinds, so the text and the optional second line look
    // alike whichever kind is chosen.
    val content: @Composable RowScope.() -> Unit = {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text)
            // A null subtext leaves a single line; an empty string still adds an empty small line.
            if (subtext != null) {
                Text(subtext, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
    if (expressive) {
        Button(onClick = onClick, modifier = Modifier.fillMaxWidth(), content = content)
    } else {
        FilledTonalButton(onClick = onClick, modifier = Modifier.fillMaxWidth(), content = content)
    }
}
