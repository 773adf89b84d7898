/*
 * Covers records with optional, list and map fields, sealed states with and without values, and
 * optional enums, all through the roundTrip helper; errors are checked by calling
 * parseTranscodeFormat, which reaches the core.
 */
package uniffi.dalvovio

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull

// The converters' round trips through native buffers, and errors coming back from the core.
class BindingsTest {
    /**
     * Lowering writes the value into a buffer and lifting reads a new value from it, so equality
     * afterwards means both directions agree.
     */
    private fun <T> FfiConverterRustBuffer<T>.roundTrip(value: T): T = lift(lower(value))

    /**
     * The non-ASCII path checks that string encoding survives the buffer, and Estimated size and
     * null status cover a sealed value and an absent optional.
     */
    private val item = IndexItemModel("e".repeat(64), "Music", "Album/01 Ünïcode.flac", FileSizeModel.Estimated(42uL), null)

    @Test
    fun recordsWithOptionalAndSequenceValuesRoundTrip() {
        val client = ClientModel(
            "Desktop", "e".repeat(64), 1_765_000_000uL, ClientStateModel.Closed("denied"), "direct", null,
            listOf(item, item.copy(path = "b.mp3", fileSize = FileSizeModel.Unknown, downloadStatus = IndexItemDownloadStatusModel.FAILED)),
            emptyList(), true,
        )
        // ULong.MAX_VALUE checks the top of the unsigned range, not just small numbers.
        val node = NodeModel(
            "f".repeat(64), "relay", ULong.MAX_VALUE, 1uL, 2uL, 3uL, 4uL, 5uL, 6uL, 7uL,
            emptyMap(), mapOf(client.endpointId to client),
            listOf(TrustedNodeModel("a".repeat(64), "Phone", null)),
            listOf(RecentServerModel("e".repeat(64), "Desktop", 9uL)),
        )
        assertEquals(node, FfiConverterTypeNodeModel.roundTrip(node))
        // A missing index and the value-less Pending state cover the null and no-payload cases.
        assertEquals(client.copy(index = null, state = ClientStateModel.Pending), FfiConverterTypeClientModel.roundTrip(client.copy(index = null, state = ClientStateModel.Pending)))
        assertNull(FfiConverterOptionalTypeTranscodeFormat.roundTrip(null))
        assertEquals(TranscodeFormat.MP3_V5, FfiConverterOptionalTypeTranscodeFormat.roundTrip(TranscodeFormat.MP3_V5))
    }

    @Test
    fun sealedStatesRoundTripWithTheirValues() {
        val counter = CounterModel(7uL)
        val jobs = listOf(
            TransferJobProgressModel.Requested,
            TransferJobProgressModel.Finished(3uL),
            TransferJobProgressModel.Failed("gone"),
        ).mapIndexed { i, progress -> TransferJobModel(i.toULong(), "Music", "a.mp3", null, progress) }
        assertEquals(jobs, FfiConverterSequenceTypeTransferJobModel.roundTrip(jobs))
        val inProgress = FfiConverterTypeTransferJobProgressModel.roundTrip(TransferJobProgressModel.InProgress(5uL, counter))
        // InProgress carries a counter object rather than plain data, so the check reads the
        // counter's 7 through bytes instead of comparing whole states.
        assertEquals(7uL, (inProgress as TransferJobProgressModel.InProgress).bytes.get())
        assertEquals(ServerStateModel.Closed(null), FfiConverterTypeServerStateModel.roundTrip(ServerStateModel.Closed(null)))
        assertEquals(FileSizeModel.Actual(1uL), FfiConverterTypeFileSizeModel.roundTrip(FileSizeModel.Actual(1uL)))
    }

    @Test
    fun aCoreErrorReachesKotlinAsACoreExceptionWithItsMessage() {
        val error = assertFailsWith<CoreException> { parseTranscodeFormat("wav") }
        // The exception's message() method and its message property must agree.
        assertEquals(error.message(), error.message)
        assert(error.message().contains("wav")) { error.message() }
        assertEquals(TranscodeFormat.OPUS128, parseTranscodeFormat("opus128"))
        assertNull(parseTranscodeFormat(""))
    }
}
