/*
 * Serializes an optional TranscodeFormat as a presence byte plus, when present, the encoding from
 * FfiConverterTypeTranscodeFormat. Size, read and write all follow this same order.
 */
package uniffi.dalvovio

/**
 * @suppress
 */
public object FfiConverterOptionalTypeTranscodeFormat : FfiConverterRustBuffer<TranscodeFormat?> {
    override fun read(buffer: ByteBuffer): TranscodeFormat? {
        if (buffer.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeTranscodeFormat.read(buffer)
    }

    override fun allocationSize(value: TranscodeFormat?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeTranscodeFormat.allocationSize(value)
        }
    }

    override fun write(
        value: TranscodeFormat?,
        buffer: ByteBuffer
    ) {
        if (value == null) {
            buffer.put(0)
        } else {
            // The tag must come before the payload, because read checks it first to decide whether
            // to delegate.
            buffer.put(1)
            FfiConverterTypeTranscodeFormat.write(value, buffer)
        }
    }
}
