package app.dalvovio.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Shows the server as connecting for half a second, then clears it
suspend fun connectRecent(endpointId: String, connectingTo: MutableState<String?>) {
    connectingTo.value = endpointId

    // delay suspends the coroutine here rather than blocking the thread.
    delay(500)

    connectingTo.value = null
}
