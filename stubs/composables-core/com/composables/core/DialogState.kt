// Stand-in for com.composables:core's DialogState (no JVM build of that library is served):
// only the members this project calls.
package com.composables.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

class DialogState(initiallyVisible: Boolean = false) {
    var visible by mutableStateOf(initiallyVisible)
}

@Composable
fun rememberDialogState(initiallyVisible: Boolean = false): DialogState =
    remember { DialogState(initiallyVisible) }
