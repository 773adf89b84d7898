/*
 * Small shared helpers: reading and formatting sizes from the core's size model, polling a value
 * from Compose, and the current time in the models' units.
 */
package app.dalvovio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import java.util.Locale
import kotlinx.coroutines.delay
import uniffi.dalvovio.FileSizeModel

fun FileSizeModel.value(): ULong = when (this) {
    is FileSizeModel.Unknown -> 0uL
    is FileSizeModel.Estimated -> v1
    is FileSizeModel.Actual -> v1
}

fun formatSize(size: FileSizeModel): String = when (size) {
    is FileSizeModel.Unknown -> "unknown size"
    is FileSizeModel.Estimated -> formatSize(size.v1, true, 1)
    is FileSizeModel.Actual -> formatSize(size.v1, false, 1)
}

// Binary units, e.g. 1536 bytes with one decimal is "1.5 KB"; an estimate is marked with "~".
fun formatSize(bytes: ULong, estimated: Boolean, decimals: Int): String {
    val units = listOf("B", "KB", "MB", "GB", "TB")
    var value = bytes.toDouble()
    var unit = 0
    // Divides by 1024 until the value is below 1024 or the unit is TB, so 3221225472 bytes becomes
    // 3.0 GB, and anything above 1024 TB stays in TB.
    while (value >= 1024 && unit < units.lastIndex) {
        value /= 1024
        unit++
    }
    // Plain bytes print exactly, with no decimals; Locale.ROOT keeps the decimal point a dot in
    // every locale.
    val number = if (unit == 0) bytes.toString() else "%.${decimals}f".format(Locale.ROOT, value)
    return "${if (estimated) "~" else ""}$number ${units[unit]}"
}

// Reads the value now and again every intervalMs while in the composition.
@Composable
fun <T> rememberPoll(intervalMs: Long, read: () -> T): State<T> =
    produceState(read(), intervalMs, read) {
        // The loop stops only when produceState cancels it, which happens when the composable
        // leaves or a key changes.
        while (true) {
            value = read()
            delay(intervalMs)
        }
    }

// Unix time in seconds, as the models carry it.
fun now(): ULong = (System.currentTimeMillis() / 1000).toULong()
