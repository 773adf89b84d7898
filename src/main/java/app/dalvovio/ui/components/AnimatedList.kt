package app.dalvovio.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A component that shows a list of rows, animating elements as they are added and
 * removed to the list. Similar to `AnimatedContent` but for lists of items identified
 * by a key.
 *
 * @param T The type of the items in the list.
 * @param items The list of items to display.
 * @param itemKey A function that returns a unique key for each item. Used to match items between updates.
 * @param enter The transition to use when an item is added to the list.
 * @param exit The transition to use when an item is removed from the list.
 * @param render A composable function to render each item.
 */
@Composable
fun <T, K : Any> AnimatedList(
    items: List<T>,
    itemKey: (T) -> K,
    enter: EnterTransition = fadeIn() + expandVertically(),
    exit: ExitTransition = fadeOut() + shrinkVertically(),
    render: @Composable (T) -> Unit,
) {
    // Internal state to manage visibility of items
    val renderedItems = remember { mutableStateListOf<Pair<T, MutableState<Boolean>>>() }
    // This scope lives as long as the composable, so these launches are not cancelled when a
    // change to items restarts the LaunchedEffect below.
    val coroutineScope = rememberCoroutineScope()

    // Update rendered items when the items list changes
    LaunchedEffect(items, itemKey) {
        val newItemKeys = items.map(itemKey).toSet()

        // Mark items for removal
        val itemsToRemove = renderedItems.filter { (item, _) ->
            !newItemKeys.contains(itemKey(item))
        }
        // Removed rows stay in renderedItems until their exit animation finishes.
        itemsToRemove.forEach { (_, isVisibleState) ->
            coroutineScope.launch {
                isVisibleState.value = false // Trigger exit animation
            }
        }

        // Add new items or update existing ones, each at its place in items. Rows still hiding
        // keep their place after the row that preceded them.
        var position = 0
        items.forEach { item ->
            while (position < renderedItems.size &&
                !newItemKeys.contains(itemKey(renderedItems[position].first))
            ) {
                position++
            }
            val existingItemIndex =
                renderedItems.indexOfFirst { itemKey(it.first) == itemKey(item) }
            if (existingItemIndex == -1) {
                // Item is new
                val isVisibleState = mutableStateOf(false)
                renderedItems.add(position, item to isVisibleState)
                coroutineScope.launch {
                    // Waiting briefly lets the row first compose with visible set to false, so
                    // flipping it to true plays the enter transition instead of showing the row at
                    // once.
                    delay(10)
                    isVisibleState.value = true // Trigger enter animation
                }
            } else {
                // Item already exists: move it to its place, show it again if it was hiding, and
                // replace it if its value changed
                val (_, isVisibleState) = renderedItems[existingItemIndex]
                if (existingItemIndex != position) {
                    renderedItems.add(position, renderedItems.removeAt(existingItemIndex))
                }
                isVisibleState.value = true
                // Only the item is swapped. Its visibility state is reused, so an update does not
                // replay the enter animation.
                if (renderedItems[position].first != item) {
                    renderedItems[position] = item to isVisibleState
                }
            }
            position++
        }
    }

    // Render the items
    renderedItems.forEach { renderedItem ->
        val (item, isVisibleState) = renderedItem
        // Keying keeps each row's animation state attached to its item as rows come and go.
        key(itemKey(item)) {
            AnimatedVisibility(
                visible = isVisibleState.value,
                enter = enter,
                exit = exit,
            ) {
                render(item)

                // The content leaves composition once the exit animation ends. Removal happens
                // only if the row was hidden on purpose. Replacing the pair disposes this effect
                // while still visible, so the row is kept.
                DisposableEffect(renderedItem) {
                    onDispose {
                        // Check if the item was marked for removal
                        if (!isVisibleState.value) {
                            // Remove the item from the internal list after exit animation
                            renderedItems.remove(renderedItem)
                        }
                    }
                }
            }
        }
    }
}
