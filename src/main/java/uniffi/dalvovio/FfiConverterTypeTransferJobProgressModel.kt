/*
 * Encodes a TransferJobProgressModel as a 4-byte tag from 1 to 6, followed by that variant's
 * payload. Requested, Transcoding and Ready have no payload; InProgress has startedAt plus a
 * CounterModel, Finished has finishedAt, and Failed has an error string. read, allocationSize and
 * write share the numbering and the payload layout, so a new variant needs a matching branch in
 * each.
 */
package uniffi.dalvovio

internal object FfiConverterTypeTransferJobProgressModel : FfiConverterRustBuffer<TransferJobProgressModel> {
    /**
     * Tags below 1 or above 6 throw, and payload fields are read in the same order that write
     * emits them.
     */
    override fun read(buffer: ByteBuffer): TransferJobProgressModel = when (buffer.getInt()) {
            1 -> TransferJobProgressModel.Requested
            2 -> TransferJobProgressModel.Transcoding
            3 -> TransferJobProgressModel.Ready
            4 -> TransferJobProgressModel.InProgress(
                FfiConverterULong.read(buffer),
                FfiConverterTypeCounterModel.read(buffer),
                )
            5 -> TransferJobProgressModel.Finished(
                FfiConverterULong.read(buffer),
                )
            6 -> TransferJobProgressModel.Failed(
                FfiConverterString.read(buffer),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }

    /**
     * Every variant costs 4 tag bytes plus its payload size; for example, Ready is just 4, while
     * Failed adds the encoded size of its error string.
     */
    override fun allocationSize(value: TransferJobProgressModel): ULong {
        return when(value) {
            is TransferJobProgressModel.Requested -> 4UL
            is TransferJobProgressModel.Transcoding -> 4UL
            is TransferJobProgressModel.Ready -> 4UL
            is TransferJobProgressModel.InProgress -> (4UL
            + FfiConverterULong.allocationSize(value.`startedAt`)
            + FfiConverterTypeCounterModel.allocationSize(value.`bytes`))
            is TransferJobProgressModel.Finished -> (4UL
            + FfiConverterULong.allocationSize(value.`finishedAt`))
            is TransferJobProgressModel.Failed -> (4UL
            + FfiConverterString.allocationSize(value.`error`))
        }
    }

    override fun write(value: TransferJobProgressModel, buffer: ByteBuffer) {
        when(value) {
            is TransferJobProgressModel.Requested -> {
                buffer.putInt(1)
            }
            is TransferJobProgressModel.Transcoding -> {
                buffer.putInt(2)
            }
            is TransferJobProgressModel.Ready -> {
                buffer.putInt(3)
            }
            is TransferJobProgressModel.InProgress -> {
                // startedAt must be written before bytes, matching the argument order that read
                // uses for InProgress.
                buffer.putInt(4)
                FfiConverterULong.write(value.`startedAt`, buffer)
                FfiConverterTypeCounterModel.write(value.`bytes`, buffer)
            }
            is TransferJobProgressModel.Finished -> {
                buffer.putInt(5)
                FfiConverterULong.write(value.`finishedAt`, buffer)
            }
            is TransferJobProgressModel.Failed -> {
                buffer.putInt(6)
                FfiConverterString.write(value.`error`, buffer)
            }
        }
    }
}
