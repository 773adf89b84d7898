/*
 * Encodes the status enum as a 4-byte int equal to its ordinal plus one.
 */
package uniffi.dalvovio

public object FfiConverterTypeIndexItemDownloadStatusModel: FfiConverterRustBuffer<IndexItemDownloadStatusModel> {
    override fun read(buffer: ByteBuffer) = try {
        // A stored 1 maps to the first entry, while 0 or any value past the entry count indexes
        // out of range.
        IndexItemDownloadStatusModel.entries[buffer.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: IndexItemDownloadStatusModel) = 4UL

    override fun write(value: IndexItemDownloadStatusModel, buffer: ByteBuffer) {
        buffer.putInt(value.ordinal + 1)
    }
}
