/*
 * Renders the body of the transcodes cache setting card: a title, a live summary line and two icon
 * buttons. The caller passes in the card's RowScope, so the column takes the leftover width and
 * the buttons sit at the end of the row. The file count comes from a polled sum of three counters
 * on the library model. The first button opens the transcodes directory, and the second only sets
 * the shared dialog state to visible.
 */
package app.dalvovio.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.dalvovio.formatSize
import app.dalvovio.openDirectoryInExplorer
import app.dalvovio.rememberPoll

import com.composables.core.DialogState

import uniffi.dalvovio.LibraryModel

/**
 * The content of the "Transcodes cache" setting card.
 */
class TranscodesCacheContent(
    private val libraryModel: LibraryModel,
    private val cleanTranscodesState: DialogState
) {
    @Composable
    operator fun invoke(settingCard: RowScope) {
        // The RowScope receiver is needed so the Column can use weight(1f) and fill the width the
        // two buttons leave.
        with(settingCard) {
            Column(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "Transcodes cache",
                    style = MaterialTheme.typography.labelLarge,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // Adds the queued, in-progress and ready counts, so 2 + 1 + 5 shows "8 files". The
                // lambda is remembered per libraryModel, so rememberPoll (called with interval
                // argument 1000) gets the same function on every recomposition until the model
                // changes.
                val transcodeCount by rememberPoll(1000, remember(libraryModel) {
                    {
                        libraryModel.transcodeCountQueued.get() +
                                libraryModel.transcodeCountInprogress.get() +
                                libraryModel.transcodeCountReady.get()
                    }
                })
                // The size part reads transcodesDirSize directly during composition rather than
                // through the poll.
                Text(
                    text = "$transcodeCount files, ${formatSize(libraryModel.transcodesDirSize)}",
                    style = MaterialTheme.typography.labelMedium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }

            // Both click handlers are remembered against the object they capture, so a new lambda
            // is built only when that object is replaced.
            val openTranscodes = remember(libraryModel) {
                {
                    openDirectoryInExplorer(libraryModel.transcodesDir)
                }
            }
            TextButton(onClick = openTranscodes) { transcodesCacheIcon() }

            val cleanTranscodes = remember(cleanTranscodesState) {
                {
                    // This only makes the dialog visible; no cleaning happens in this class.
                    cleanTranscodesState.visible = true
                }
            }
            TextButton(onClick = cleanTranscodes) { cleanTranscodesIcon() }
        }
    }
}
