/*
 * Stores a TranscodeFormat as a 4-byte one-based ordinal: ordinal 0 is written as 1, and reading 1
 * returns entries[0].
 */
package uniffi.dalvovio

internal object FfiConverterTypeTranscodeFormat: FfiConverterRustBuffer<TranscodeFormat> {
    override fun read(buffer: ByteBuffer): TranscodeFormat {
        return try {
            // A stored 0, or any value above the entry count, fails this lookup and is rethrown as
            // a RuntimeException.
            TranscodeFormat.entries[buffer.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: TranscodeFormat) = 4UL

    override fun write(value: TranscodeFormat, buffer: ByteBuffer) {
        buffer.putInt(value.ordinal + 1)
    }
}
