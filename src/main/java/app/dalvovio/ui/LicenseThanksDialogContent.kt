/*
 * Shows the thank-you view for an active license: a heading, a sentence with the activation day
 * read from AppSettings, the stats text and a Close button that calls onClose. The activation time
 * is collected from a flow as Compose state, so the sentence recomposes when the stored value
 * changes.
 */
package app.dalvovio.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.dalvovio.AppSettings

import kotlin.time.Instant

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.char
import kotlinx.datetime.format.MonthNames
import kotlinx.datetime.toLocalDateTime

import uniffi.dalvovio.StatsModel

@Composable
fun ColumnScope.LicenseThanksDialogContent(
    appSettings: AppSettings,
    statsModel: StatsModel,
    onClose: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Thank you!",
            style = MaterialTheme.typography.headlineSmall,
        )
        // The stored value serves as the initial state until the flow emits, so the date can
        // appear on the first frame instead of the undated fallback.
        val licenseActivatedAt by appSettings.licenseActivatedAtFlow.collectAsState(
            appSettings.licenseActivatedAt
        )
        // A null timestamp yields the undated sentence; otherwise the value is read as seconds
        // since the Unix epoch and converted in the device's current time zone, so one stored
        // instant can show different days on devices in different zones.
        val licenseActiveText = licenseActivatedAt?.let { licenseActivatedAt ->
            val licenseActivatedAtInstant = Instant.fromEpochSeconds(licenseActivatedAt)
            val licenseActivatedAtDate =
                licenseActivatedAtInstant.toLocalDateTime(TimeZone.currentSystemDefault())

            // Produces the full English month name, a space, the day of month, a comma and space,
            // then the year.
            val dateFormat = LocalDateTime.Format {
                monthName(MonthNames.ENGLISH_FULL)
                char(' ')
                day()
                chars(", ")
                year()
            }

            "Your license was activated on ${licenseActivatedAtDate.format(dateFormat)}"
        } ?: "Your license was activated"
        // Neither branch ends with a period, so both get the same closing suffix here.
        Text(
            text = "$licenseActiveText. Thank you for your support!",
            style = MaterialTheme.typography.bodyMedium,
        )

        LicenseDialogStatsText(statsModel = statsModel)

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            TextButton(
                onClick = onClose,
            ) {
                Text("Close")
            }
        }
    }
}
