package app.dalvovio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * Stub permission state that is always granted and whose request does nothing.
 */
@Composable
fun stubRememberNotificationsPermission(): MutableState<PermissionState> {
    // Remembered so that recomposition keeps the same state object rather than creating a new one.
    return remember { mutableStateOf(PermissionState(true) {}) }
}
