/*
 * Lists a client's transfer jobs, each with its status and live byte progress. From the whole list
 * the screen decides one thing, whether any job is still active, and uses it with the paused flag
 * to pick the bottom button. Each row then picks an icon and a label from its job's progress. Only
 * in-progress rows keep reading the core, polling the job's native counter through rememberPoll
 * while they are shown.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dalvovio.formatSize
import app.dalvovio.rememberPoll
import app.dalvovio.ui.components.TopBar
import app.dalvovio.ui.components.TopBarMenuItem
import org.jetbrains.compose.resources.painterResource
import pelrerex.dalvovio.generated.resources.Res
import pelrerex.dalvovio.generated.resources.arrow_downward_24px
import pelrerex.dalvovio.generated.resources.check_circle_24px
import pelrerex.dalvovio.generated.resources.close_24px
import pelrerex.dalvovio.generated.resources.error_24px
import pelrerex.dalvovio.generated.resources.pending_24px
import uniffi.dalvovio.ClientModel
import uniffi.dalvovio.TransferJobModel
import uniffi.dalvovio.TransferJobProgressModel

/**
 * The client's transfer jobs with live progress. Back and the bottom button return to the
 * refreshed file list.
 */
@Composable
fun TransferScreen(
    snackbarHost: @Composable () -> Unit,
    onShowNodeStatus: () -> Unit,
    clientModel: ClientModel,
    onRefresh: () -> Unit,
    onPauseDownloads: () -> Unit,
    onRefreshAgain: () -> Unit,
    onLeave: () -> Unit,
) {
    // A job counts as active in every state except Finished and Failed, so Requested, Transcoding
    // and Ready jobs keep Pause showing.
    val hasActiveJobs = clientModel.transferJobs.any {
        it.progress !is TransferJobProgressModel.Finished &&
            it.progress !is TransferJobProgressModel.Failed
    }
    // Back in the top bar calls onRefresh, while the bottom Refresh button calls onRefreshAgain;
    // they are separate callbacks.
    Scaffold(
        topBar = {
            TopBar(
                title = clientModel.name,
                onShowNodeStatus = onShowNodeStatus,
                onBack = onRefresh,
                extraMenuItems = { onDismiss ->
                    TopBarMenuItem(
                        icon = Res.drawable.close_24px,
                        text = "Leave",
                    ) {
                        onDismiss()
                        onLeave()
                    }
                },
            )
        },
        bottomBar = {
            Row(Modifier.padding(8.dp)) {
                // Pause is offered only while a job is active and downloads are not already
                // paused. Otherwise, including for an empty job list, the button is Refresh.
                if (hasActiveJobs && !clientModel.paused) {
                    ActionButton(onClick = onPauseDownloads, text = "Pause downloads")
                } else {
                    ActionButton(
                        onClick = onRefreshAgain,
                        expressive = true,
                        text = "Refresh",
                        subtext = "Back to the files",
                    )
                }
            }
        },
        snackbarHost = snackbarHost,
    ) { padding ->
        LazyColumn(Modifier.padding(padding).fillMaxSize()) {
            if (clientModel.paused) {
                item { Text("Downloads paused", Modifier.padding(16.dp)) }
            }
            // Keying rows by job id keeps each row, and the poll it remembers, with its own job
            // when the list grows or changes order.
            items(clientModel.transferJobs, key = { it.jobId.toString() }) {
                TransferJobRow(job = it)
            }
        }
    }
}

@Composable
private fun TransferJobRow(job: TransferJobModel) {
    val progress = job.progress
    // InProgress gets no label because its row shows the byte count instead. Every other state
    // shows its label below the file name.
    val (icon, status) = when (progress) {
        TransferJobProgressModel.Requested -> Res.drawable.pending_24px to "Requested"
        TransferJobProgressModel.Transcoding -> Res.drawable.pending_24px to "Transcoding"
        TransferJobProgressModel.Ready -> Res.drawable.pending_24px to "Ready"
        is TransferJobProgressModel.InProgress -> Res.drawable.arrow_downward_24px to null
        is TransferJobProgressModel.Finished -> Res.drawable.check_circle_24px to "Finished"
        is TransferJobProgressModel.Failed -> Res.drawable.error_24px to "Failed: ${progress.error}"
    }
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painterResource(icon), null, Modifier.padding(end = 16.dp))
        Column(Modifier.weight(1f)) {
            // Only the part after the last slash is shown, and a path with no slash is shown
            // whole.
            Text(
                job.filePath.substringAfterLast('/'),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (progress is TransferJobProgressModel.InProgress) {
                // The reader lambda is remembered per progress object, so the poll keeps one
                // reader until the job's progress changes. Each read goes to the native counter.
                val bytes by rememberPoll(250, remember(progress) { { progress.bytes.get() } })
                val size = job.fileSize
                // without a known size the bar runs indeterminate
                if (size != null && size > 0uL) {
                    // Example: 12,582,912 of 28,311,552 bytes gives a bar at about 0.44.
                    LinearProgressIndicator(
                        progress = { (bytes.toDouble() / size.toDouble()).toFloat() },
                        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    )
                } else {
                    LinearProgressIndicator(Modifier.fillMaxWidth().padding(vertical = 4.dp))
                }
                // Count and total go through formatSize with the same extra arguments, so both
                // read in the same style.
                val total = size?.let { formatSize(it, false, 1) } ?: "unknown size"
                Text(
                    "${formatSize(bytes, false, 1)} of $total",
                    style = MaterialTheme.typography.labelMedium,
                )
            } else {
                // status is null only for InProgress, which never reaches this branch.
                Text(status.orEmpty(), style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}
