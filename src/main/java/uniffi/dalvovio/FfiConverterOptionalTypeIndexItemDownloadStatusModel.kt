/*
 * Encodes a nullable IndexItemDownloadStatusModel as a one-byte tag: 0 for null, or 1 followed by
 * the inner converter's bytes. allocationSize must match what write emits.
 */
package uniffi.dalvovio

/**
 * @suppress
 */
public object FfiConverterOptionalTypeIndexItemDownloadStatusModel : FfiConverterRustBuffer<IndexItemDownloadStatusModel?> {
    override fun read(buffer: ByteBuffer): IndexItemDownloadStatusModel? {
        // Any nonzero tag counts as present, so only a 0 byte yields null.
        if (buffer.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeIndexItemDownloadStatusModel.read(buffer)
    }

    override fun allocationSize(value: IndexItemDownloadStatusModel?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // For example, a value whose inner encoding takes 8 bytes needs 9 here.
            return 1UL + FfiConverterTypeIndexItemDownloadStatusModel.allocationSize(value)
        }
    }

    override fun write(
        value: IndexItemDownloadStatusModel?,
        buffer: ByteBuffer
    ) {
        if (value == null) {
            buffer.put(0)
        } else {
            buffer.put(1)
            FfiConverterTypeIndexItemDownloadStatusModel.write(value, buffer)
        }
    }
}
