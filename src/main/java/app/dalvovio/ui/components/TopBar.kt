/*
 * Builds a Material 3 top app bar with a one-line title, an optional back button and an overflow
 * menu. Callers can add their own action buttons and menu entries, and the menu always ends with a
 * fixed node-status entry. The menu's open state lives inside the actions slot. Its dismiss
 * callback is handed to the caller's menu entries so each entry can close the menu. TopBarMenuItem
 * is a styled row for those entries.
 */
package app.dalvovio.ui.components

import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.style.TextOverflow
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import pelrerex.dalvovio.generated.resources.Res
import pelrerex.dalvovio.generated.resources.arrow_back_24px
import pelrerex.dalvovio.generated.resources.more_vert_24px
import pelrerex.dalvovio.generated.resources.network_node_24px

@Composable
fun TopBar(
    title: String,
    onShowNodeStatus: () -> Unit,
    onBack: (() -> Unit)? = null,
    extraActions: @Composable () -> Unit = {},
    extraMenuItems: @Composable (onDismiss: () -> Unit) -> Unit = {}
) {
    // The title never wraps; text wider than the bar is cut off with an ellipsis.
    val titleContent: @Composable () -> Unit = {
        Text(
            title,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
    }

    // Caller-supplied actions come first, so they sit to the left of the overflow button.
    val actions: @Composable () -> Unit = {
        extraActions()

        var showMenu by remember { mutableStateOf(false) }
        val onDismiss = remember { { showMenu = false } }

        val onToggleShowMenu = remember {
            {
                showMenu = !showMenu
            }
        }

        TextButton(onClick = onToggleShowMenu) {
            WordIcon(Res.drawable.more_vert_24px, "Menu")
        }

        DropdownMenu(
            expanded = showMenu,
            onDismissRequest = onDismiss,
        ) {
            // Caller entries appear above the node-status entry and receive onDismiss so they can
            // close the menu themselves.
            extraMenuItems(onDismiss)

            // closes the menu before showing the node status
            val onNodeStatusClick = remember(onShowNodeStatus) {
                {
                    onDismiss()
                    onShowNodeStatus()
                }
            }

            DropdownMenuItem(
                onClick = onNodeStatusClick,
                text = { Text("Node status") },
                leadingIcon = {
                    Icon(
                        painterResource(Res.drawable.network_node_24px),
                        null
                    )
                }
            )
        }
    }

    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = MaterialTheme.colorScheme.primaryContainer,
        titleContentColor = MaterialTheme.colorScheme.primary,
    )

    // Only a non-null onBack adds the navigation slot; the two branches differ in nothing else.
    if (onBack != null) {
        TopAppBar(
            title = titleContent,
            navigationIcon = {
                TextButton(onClick = onBack) {
                    WordIcon(Res.drawable.arrow_back_24px, "Back")
                }
            },
            actions = { actions() },
            colors = colors,
        )
    } else {
        TopAppBar(
            title = titleContent,
            actions = { actions() },
            colors = colors,
        )
    }
}

/**
 * Does not close the menu itself; a caller that wants it closed calls onDismiss from onClick.
 */
@Composable
fun TopBarMenuItem(icon: DrawableResource, text: String, onClick: () -> Unit) {
    DropdownMenuItem(
        onClick = onClick,
        text = { Text(text, style = MaterialTheme.typography.labelLarge) },
        leadingIcon = {
            Icon(
                painterResource(icon),
                null
            )
        }
    )
}
