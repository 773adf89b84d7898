/*
 * Converts a list of TransferJobModel to and from a buffer as a 4-byte count, then each item
 * through FfiConverterTypeTransferJobModel.
 */
package uniffi.dalvovio

public object FfiConverterSequenceTypeTransferJobModel: FfiConverterRustBuffer<List<TransferJobModel>> {
    override fun read(buf: ByteBuffer): List<TransferJobModel> {
        val len = buf.getInt()
        return List<TransferJobModel>(len) {
            FfiConverterTypeTransferJobModel.read(buf)
        }
    }

    /**
     * The 4 counted here matches the putInt in write, keeping the size equal to the bytes written.
     */
    override fun allocationSize(value: List<TransferJobModel>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeTransferJobModel.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<TransferJobModel>, buf: ByteBuffer) {
        // The count is written before any item, since read needs it to know how many follow.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeTransferJobModel.write(it, buf)
        }
    }
}
