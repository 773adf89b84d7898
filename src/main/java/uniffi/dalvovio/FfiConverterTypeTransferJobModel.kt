/*
 * Serializes a TransferJobModel as its five fields back to back: jobId, fileRoot, filePath, an
 * optional fileSize, then the progress variant, which is handed to
 * FfiConverterTypeTransferJobProgressModel. The three methods must agree on this field order,
 * since the encoding carries no field names.
 */
package uniffi.dalvovio

internal object FfiConverterTypeTransferJobModel: FfiConverterRustBuffer<TransferJobModel> {
    override fun read(buffer: ByteBuffer): TransferJobModel {
        // Each nested reader consumes exactly its own bytes and advances the buffer, which is what
        // lets the next field start where the previous one ended.
        return TransferJobModel(
            FfiConverterULong.read(buffer),
            FfiConverterString.read(buffer),
            FfiConverterString.read(buffer),
            FfiConverterOptionalULong.read(buffer),
            FfiConverterTypeTransferJobProgressModel.read(buffer),
        )
    }

    override fun allocationSize(value: TransferJobModel) = (
            FfiConverterULong.allocationSize(value.`jobId`) +
            FfiConverterString.allocationSize(value.`fileRoot`) +
            FfiConverterString.allocationSize(value.`filePath`) +
            FfiConverterOptionalULong.allocationSize(value.`fileSize`) +
            FfiConverterTypeTransferJobProgressModel.allocationSize(value.`progress`)
    )

    override fun write(value: TransferJobModel, buffer: ByteBuffer) {
            FfiConverterULong.write(value.`jobId`, buffer)
            FfiConverterString.write(value.`fileRoot`, buffer)
            FfiConverterString.write(value.`filePath`, buffer)
            FfiConverterOptionalULong.write(value.`fileSize`, buffer)
            FfiConverterTypeTransferJobProgressModel.write(value.`progress`, buffer)
    }
}
