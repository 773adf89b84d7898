/*
 * Checks that AppSettings keeps its values in a properties file, so that a second instance on the
 * same path reads what the first one wrote and clearSettings empties both memory and file. It also
 * checks that formatSize uses 1024-based units.
 */
package app.dalvovio

import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import uniffi.dalvovio.FileSizeModel

class AppSettingsTest {
    @Test
    fun settingsWrittenInOneRunAreReadInTheNextAndResetClearsThem() {
        val file = File(tempDir(), "dalvovio/settings.properties")
        AppSettings(file).apply {
            setDownloadDirectory("/music")
            setDownloadDirectoryName("music")
            transcodeFormat = "opus64"
            detailedErrors = true
            licenseActivatedAt = 1_765_000_000L
        }
        // A new instance on the same file shows the values reached disk and were not only held in
        // memory.
        val next = AppSettings(file)
        assertEquals("/music", next.downloadDirectoryFlow.value)
        assertEquals("opus64", next.transcodeFormat)
        assertEquals(true, next.detailedErrors)
        assertEquals(1_765_000_000L, next.licenseActivatedAtFlow.value)

        next.clearSettings()

        assertNull(next.downloadDirectoryFlow.value)
        // New instances read the file after the reset: an unset format comes back empty and an
        // unset name comes back null.
        assertEquals("", AppSettings(file).transcodeFormat)
        assertNull(AppSettings(file).downloadDirectoryName)
    }

    @Test
    fun sizesAreFormattedInBinaryUnitsWithEstimatesMarked() {
        assertEquals("512 B", formatSize(FileSizeModel.Actual(512uL)))
        assertEquals("1.5 KB", formatSize(FileSizeModel.Actual(1536uL)))
        assertEquals("~3 MB", formatSize(3uL * 1024uL * 1024uL, true, 0))
        assertEquals("unknown size", formatSize(FileSizeModel.Unknown))
        assertEquals(0uL, FileSizeModel.Unknown.value())
    }
}
