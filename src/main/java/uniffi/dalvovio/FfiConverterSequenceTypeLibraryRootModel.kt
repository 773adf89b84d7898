/*
 * Converts a list of LibraryRootModel to and from a buffer as a 4-byte count, then each item
 * through FfiConverterTypeLibraryRootModel.
 */
package uniffi.dalvovio

public object FfiConverterSequenceTypeLibraryRootModel: FfiConverterRustBuffer<List<LibraryRootModel>> {
    override fun read(buf: ByteBuffer): List<LibraryRootModel> {
        val len = buf.getInt()
        // Items are decoded one after another in list order, matching the order write emits them.
        return List<LibraryRootModel>(len) {
            FfiConverterTypeLibraryRootModel.read(buf)
        }
    }

    /**
     * An empty list still needs 4 bytes for its zero count.
     */
    override fun allocationSize(value: List<LibraryRootModel>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeLibraryRootModel.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<LibraryRootModel>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeLibraryRootModel.write(it, buf)
        }
    }
}
