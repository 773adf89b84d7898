/*
 * Encodes a ServerStateModel in a byte buffer as a 4-byte tag (1 Pending, 2 Accepted, 3 Closed).
 * Only Closed adds a payload after the tag: its optional error string. read, allocationSize and
 * write share this numbering, so changing it in one place requires changing it in all three.
 */
package uniffi.dalvovio

internal object FfiConverterTypeServerStateModel : FfiConverterRustBuffer<ServerStateModel> {
    /**
     * Any tag outside 1–3 throws, and by then the 4 tag bytes have already been consumed from the
     * buffer.
     */
    override fun read(buffer: ByteBuffer): ServerStateModel = when (buffer.getInt()) {
            1 -> ServerStateModel.Pending
            2 -> ServerStateModel.Accepted
            3 -> ServerStateModel.Closed(
                FfiConverterOptionalString.read(buffer),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }

    override fun allocationSize(value: ServerStateModel): ULong {
        return when(value) {
            is ServerStateModel.Pending -> 4UL
            is ServerStateModel.Accepted -> 4UL
            is ServerStateModel.Closed -> (4UL
            + FfiConverterOptionalString.allocationSize(value.error))
        }
    }

    override fun write(value: ServerStateModel, buffer: ByteBuffer) {
        when(value) {
            is ServerStateModel.Pending -> {
                buffer.putInt(1)
            }
            is ServerStateModel.Accepted -> {
                buffer.putInt(2)
            }
            is ServerStateModel.Closed -> {
                buffer.putInt(3)
                FfiConverterOptionalString.write(value.error, buffer)
            }
        }
    }
}
