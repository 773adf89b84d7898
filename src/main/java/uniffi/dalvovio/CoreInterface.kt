/*
 * Declares the operations Kotlin callers can invoke on the Rust Core object. These cover
 * connection handling and trust keyed by endpoint ID strings, library roots and rescans,
 * downloads, transcodes, cache and database resets, log export, and snapshots of the library, node
 * and stats models. Every method can throw CoreException, the Kotlin form of the Rust CoreError.
 * Only connect is suspend, so it must be called from a coroutine and can also end with
 * CancellationException.
 */
package uniffi.dalvovio

/**
 * Kotlin interface conformance for the `Core` Rust object.
 */
interface CoreInterface {

    @Throws(CoreException::class)
    fun `acceptConnection`(`endpointId`: kotlin.String)

    @Throws(CoreException::class)
    fun `acceptConnectionAndTrust`(`endpointId`: kotlin.String)

    @Throws(CoreException::class)
    fun `addLibraryRoot`(`name`: kotlin.String, `path`: kotlin.String)

    @Throws(CoreException::class)
    fun `closeClient`(`endpointId`: kotlin.String)

    @Throws(CoreException::class)
    fun `closeServer`(`endpointId`: kotlin.String)

    /**
     * Unlike requestTranscodes, this method accepts a null format.
     */
    @Throws(CoreException::class, kotlin.coroutines.cancellation.CancellationException::class)
    suspend fun `connect`(`transcodeFormat`: TranscodeFormat?, `endpointId`: kotlin.String)

    @Throws(CoreException::class)
    fun `deleteAllTranscodes`()

    @Throws(CoreException::class)
    fun `deleteUnusedTranscodes`()

    @Throws(CoreException::class)
    fun `denyConnection`(`endpointId`: kotlin.String)

    /**
     * The logs come back as raw bytes, not as a decoded string.
     */
    @Throws(CoreException::class)
    fun `exportLogs`(): kotlin.ByteArray

    @Throws(CoreException::class)
    fun `getLibraryModel`(): LibraryModel

    @Throws(CoreException::class)
    fun `getNodeModel`(): NodeModel

    @Throws(CoreException::class)
    fun `getStatsModel`(): StatsModel

    @Throws(CoreException::class)
    fun `pauseDownloads`(`endpointId`: kotlin.String)

    @Throws(CoreException::class)
    fun `refreshClientIndex`(`endpointId`: kotlin.String)

    @Throws(CoreException::class)
    fun `removeLibraryRoot`(`name`: kotlin.String)

    @Throws(CoreException::class)
    fun `requestTranscodes`(`format`: TranscodeFormat, `paths`: List<kotlin.String>)

    @Throws(CoreException::class)
    fun `rescanLibrary`()

    @Throws(CoreException::class)
    fun `resetCaches`()

    @Throws(CoreException::class)
    fun `resetDatabase`()

    @Throws(CoreException::class)
    fun `setDownloadDirectory`(`downloadDirectory`: kotlin.String)

    @Throws(CoreException::class)
    fun `setDownloads`(`endpointId`: kotlin.String, `items`: List<DownloadRequestModel>)

    @Throws(CoreException::class)
    fun `shutdown`()

    @Throws(CoreException::class)
    fun `trustNode`(`endpointId`: kotlin.String)

    @Throws(CoreException::class)
    fun `untrustNode`(`endpointId`: kotlin.String)

    @Throws(CoreException::class)
    fun `writeTestFile`(`root`: kotlin.String)

    /**
     * The empty companion object lets callers attach extension functions to CoreInterface.
     */
    companion object
}
