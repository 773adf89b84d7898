/*
 * Converts a list of IndexItemModel to and from a buffer as a 4-byte item count followed by every
 * item in order, each handled by FfiConverterTypeIndexItemModel.
 */
package uniffi.dalvovio

public object FfiConverterSequenceTypeIndexItemModel: FfiConverterRustBuffer<List<IndexItemModel>> {
    override fun read(buf: ByteBuffer): List<IndexItemModel> {
        val len = buf.getInt()
        return List<IndexItemModel>(len) {
            FfiConverterTypeIndexItemModel.read(buf)
        }
    }

    /**
     * Four bytes for the count plus each item's own size, so two 10-byte items need 24 bytes.
     */
    override fun allocationSize(value: List<IndexItemModel>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeIndexItemModel.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<IndexItemModel>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeIndexItemModel.write(it, buf)
        }
    }
}
