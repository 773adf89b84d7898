/*
 * Keeps the settings in a java.util.Properties loaded once from the given file and writes the
 * whole set back after every change, so each setter persists at once. The download directory and
 * the licence activation time are also mirrored in StateFlows the UI can observe; their setters
 * store first and then publish, and clearSettings resets both flows to null. Access to the
 * Properties object is synchronized, and with a null file nothing is read or written, so values
 * live only in memory.
 */
package app.dalvovio

import java.io.File
import java.util.Properties
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's settings, kept in a properties file (none for the mock) and read back at the next
 * start.
 */
class AppSettings(private val file: File?) {
    private val properties = Properties().apply {
        // A missing file, or a path that is a directory, leaves the properties empty, so every
        // getter returns its default.
        file?.takeIf { it.isFile }?.reader()?.use { load(it) }
    }

    private val downloadDirectoryState =
        MutableStateFlow(properties.getProperty(DOWNLOAD_DIRECTORY))
    /**
     * A stored value that is not a whole number reads as null, the same as never activated.
     */
    private val licenseActivatedAtState =
        MutableStateFlow(properties.getProperty(LICENSE_ACTIVATED_AT)?.toLongOrNull())

    val downloadDirectoryFlow: StateFlow<String?> = downloadDirectoryState
    val licenseActivatedAtFlow: StateFlow<Long?> = licenseActivatedAtState

    var downloadDirectory: String?
        get() = downloadDirectoryState.value
        set(value) {
            store(DOWNLOAD_DIRECTORY, value)
            downloadDirectoryState.value = value
        }

    var downloadDirectoryName: String?
        get() = properties.getProperty(DOWNLOAD_DIRECTORY_NAME)
        set(value) = store(DOWNLOAD_DIRECTORY_NAME, value)

    // A name that parseTranscodeFormat takes; empty for no transcoding.
    var transcodeFormat: String
        get() = properties.getProperty(TRANSCODE_FORMAT, "")
        set(value) = store(TRANSCODE_FORMAT, value)

    /**
     * Only "true", in any letter case, reads as true; a missing key or any other text reads as
     * false.
     */
    var detailedErrors: Boolean
        get() = properties.getProperty(DETAILED_ERRORS).toBoolean()
        set(value) = store(DETAILED_ERRORS, value.toString())

    var licenseKey: String?
        get() = properties.getProperty(LICENSE_KEY)
        set(value) = store(LICENSE_KEY, value)

    var licenseActivatedAt: Long?
        get() = licenseActivatedAtState.value
        set(value) {
            store(LICENSE_ACTIVATED_AT, value?.toString())
            licenseActivatedAtState.value = value
        }

    // Named apart from the property setters on the JVM, which take the same String.
    @JvmName("storeDownloadDirectory")
    fun setDownloadDirectory(path: String) {
        // Goes through the property setter, so the value is saved and the flow updated as well.
        downloadDirectory = path
    }

    @JvmName("storeDownloadDirectoryName")
    fun setDownloadDirectoryName(name: String) {
        downloadDirectoryName = name
    }

    fun clearSettings() {
        synchronized(properties) { properties.clear() }
        save()
        downloadDirectoryState.value = null
        licenseActivatedAtState.value = null
    }

    private fun store(key: String, value: String?) {
        synchronized(properties) {
            // A null value removes the key instead of storing an empty string, so the getter reads
            // null again.
            if (value == null) properties.remove(key) else properties.setProperty(key, value)
        }
        save()
    }

    private fun save() {
        if (file == null) return
        file.parentFile?.mkdirs()
        // Properties.store rewrites the whole file from the current map each time, not just the
        // changed key.
        synchronized(properties) { file.writer().use { properties.store(it, null) } }
    }

    companion object {
        private const val DOWNLOAD_DIRECTORY = "downloadDirectory"
        private const val DOWNLOAD_DIRECTORY_NAME = "downloadDirectoryName"
        private const val TRANSCODE_FORMAT = "transcodeFormat"
        private const val DETAILED_ERRORS = "detailedErrors"
        private const val LICENSE_KEY = "licenseKey"
        private const val LICENSE_ACTIVATED_AT = "licenseActivatedAt"

        // Settings kept in memory only, for the screenshots.
        fun createMock() = AppSettings(null)
    }
}
