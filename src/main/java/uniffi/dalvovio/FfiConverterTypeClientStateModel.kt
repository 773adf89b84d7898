package uniffi.dalvovio

object FfiConverterTypeClientStateModel: FfiConverterRustBuffer<ClientStateModel>{
    override fun read(buf: ByteBuffer): ClientStateModel {
        // The tags 1, 2 and 3 must match write. Any other value, including 0, throws rather than
        // guessing a variant.
        return when(buf.getInt()) {
            1 -> ClientStateModel.Pending
            2 -> ClientStateModel.Accepted
            // Only Closed carries a payload, its optional error, right after the tag.
            3 -> ClientStateModel.Closed(
                error = FfiConverterOptionalString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * For example, Pending and Accepted take 4 bytes, and Closed takes 4 plus the optional error's
     * size.
     */
    override fun allocationSize(value: ClientStateModel) = when(value) {
        is ClientStateModel.Pending -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            )
        is ClientStateModel.Accepted -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            )
        is ClientStateModel.Closed -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterOptionalString.allocationSize(value.error)
            )
        }
    }

    override fun write(value: ClientStateModel, buf: ByteBuffer) {
        // Each branch writes its tag before any fields, mirroring read.
        when(value) {
            is ClientStateModel.Pending -> {
                buf.putInt(1)
                Unit
            }
            is ClientStateModel.Accepted -> {
                buf.putInt(2)
                Unit
            }
            is ClientStateModel.Closed -> {
                buf.putInt(3)
                FfiConverterOptionalString.write(value.error, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
