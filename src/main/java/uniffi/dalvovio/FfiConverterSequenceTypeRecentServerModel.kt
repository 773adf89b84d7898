/*
 * Converts a list of RecentServerModel to and from a buffer as a 4-byte count, then each item
 * through FfiConverterTypeRecentServerModel.
 */
package uniffi.dalvovio

public object FfiConverterSequenceTypeRecentServerModel: FfiConverterRustBuffer<List<RecentServerModel>> {
    override fun read(buf: ByteBuffer): List<RecentServerModel> {
        val len = buf.getInt()
        // The count read first decides how many items are pulled, advancing the buffer past each
        // one.
        return List<RecentServerModel>(len) {
            FfiConverterTypeRecentServerModel.read(buf)
        }
    }

    /**
     * Three items of 8 bytes each give 4 plus 24, so 28 bytes.
     */
    override fun allocationSize(value: List<RecentServerModel>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeRecentServerModel.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<RecentServerModel>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeRecentServerModel.write(it, buf)
        }
    }
}
