/*
 * Encodes a List<DownloadRequestModel> as a 4-byte Int count, then each element through
 * FfiConverterTypeDownloadRequestModel. read rebuilds the list by calling the element reader
 * exactly count times.
 */
package uniffi.dalvovio

/**
 * @suppress
 */
public object FfiConverterSequenceTypeDownloadRequestModel: FfiConverterRustBuffer<List<DownloadRequestModel>> {
    override fun read(buffer: ByteBuffer): List<DownloadRequestModel> {
        val len = buffer.getInt()
        return List<DownloadRequestModel>(len) {
            FfiConverterTypeDownloadRequestModel.read(buffer)
        }
    }

    override fun allocationSize(value: List<DownloadRequestModel>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeDownloadRequestModel.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<DownloadRequestModel>, buffer: ByteBuffer) {
        // The count must come first because read uses it to know how many elements follow.
        buffer.putInt(value.size)
        value.forEach {
            FfiConverterTypeDownloadRequestModel.write(it, buffer)
        }
    }
}
