/*
 * Converts a list of TrustedNodeModel to and from a buffer as a 4-byte count, then each item
 * through FfiConverterTypeTrustedNodeModel.
 */
package uniffi.dalvovio

public object FfiConverterSequenceTypeTrustedNodeModel: FfiConverterRustBuffer<List<TrustedNodeModel>> {
    override fun read(buf: ByteBuffer): List<TrustedNodeModel> {
        val len = buf.getInt()
        return List<TrustedNodeModel>(len) {
            FfiConverterTypeTrustedNodeModel.read(buf)
        }
    }

    /**
     * Four bytes for the count plus the sum of item sizes, so one 12-byte item needs 16.
     */
    override fun allocationSize(value: List<TrustedNodeModel>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeTrustedNodeModel.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<TrustedNodeModel>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // Items go out in list order, the same order read rebuilds them.
        value.forEach {
            FfiConverterTypeTrustedNodeModel.write(it, buf)
        }
    }
}
