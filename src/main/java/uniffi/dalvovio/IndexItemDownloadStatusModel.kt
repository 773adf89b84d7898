/*
 * Lists the download states an index item can report.
 */
package uniffi.dalvovio

enum class IndexItemDownloadStatusModel {
    WAITING,
    IN_PROGRESS,
    DOWNLOADED,
    FAILED;

    companion object
}
