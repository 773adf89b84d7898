/*
 * Builds sample index items and transfer jobs that all share one endpoint id and the root named
 * Music. The two lists match up: the first track is downloaded in the index and Finished as a job.
 * The second and third tracks are in progress and requested as jobs, but have no status in the
 * index.
 */
package app.dalvovio.ui.screenshots

import uniffi.dalvovio.CounterModel
import uniffi.dalvovio.FileSizeModel
import uniffi.dalvovio.IndexItemDownloadStatusModel
import uniffi.dalvovio.IndexItemModel
import uniffi.dalvovio.TransferJobModel
import uniffi.dalvovio.TransferJobProgressModel

// Fixed data for the screenshots: a desktop's index of a few folders and files, and a few jobs.

private const val SCREENSHOT_ENDPOINT_ID =
    "941117ff675f3ac981ed27eb0bef5f32471bbc493fdc7aa4d416e5fa0d99f83a"

/**
 * Every item gets the same endpoint id and root and an actual size. Status defaults to null, which
 * leaves the item selectable.
 */
private fun item(path: String, size: ULong, status: IndexItemDownloadStatusModel? = null) =
    IndexItemModel(SCREENSHOT_ENDPOINT_ID, "Music", path, FileSizeModel.Actual(size), status)

val screenshotIndex: List<IndexItemModel> = listOf(
    item(
        path = "Aurora Lane/Night Drive/01 Headlights.flac",
        size = 31_457_280uL,
        status = IndexItemDownloadStatusModel.DOWNLOADED,
    ),
    item("Aurora Lane/Night Drive/02 Overpass.flac", 28_311_552uL),
    item("Aurora Lane/Night Drive/03 Last Exit.flac", 35_651_584uL),
    item("The Quiet Hours/Morning Light/01 Kettle.mp3", 7_340_032uL),
    item("The Quiet Hours/Morning Light/02 Window Seat.mp3", 8_388_608uL),
    item("Single Tracks/Sea Glass.opus", 3_145_728uL),
)

val emptyScreenshotIndex: List<IndexItemModel> = emptyList()

/**
 * This is a getter, so every read builds new jobs, including a new native counter for the
 * in-progress job. That job stands at 12,582,912 of 28,311,552 bytes, about 44%.
 */
val screenshotTransferJobs: List<TransferJobModel>
    get() = listOf(
        TransferJobModel(
            jobId = 1uL,
            fileRoot = "Music",
            filePath = "Aurora Lane/Night Drive/01 Headlights.flac",
            fileSize = 31_457_280uL,
            progress = TransferJobProgressModel.Finished(1_765_000_000uL),
        ),
        TransferJobModel(
            jobId = 2uL,
            fileRoot = "Music",
            filePath = "Aurora Lane/Night Drive/02 Overpass.flac",
            fileSize = 28_311_552uL,
            progress = TransferJobProgressModel.InProgress(
                startedAt = 1_765_000_060uL,
                bytes = CounterModel(12_582_912uL),
            ),
        ),
        TransferJobModel(
            jobId = 3uL,
            fileRoot = "Music",
            filePath = "Aurora Lane/Night Drive/03 Last Exit.flac",
            fileSize = 35_651_584uL,
            progress = TransferJobProgressModel.Requested,
        ),
    )
