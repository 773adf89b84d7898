package uniffi.dalvovio

public object FfiConverterTypeFileSizeModel : FfiConverterRustBuffer<FileSizeModel> {
    override fun read(buffer: ByteBuffer): FileSizeModel {
        // Tags start at 1, not 0, and must match write below. An unknown tag throws rather than
        // being mapped to a default variant.
        return when(buffer.getInt()) {
            1 -> FileSizeModel.Unknown
            2 -> FileSizeModel.Estimated(
                FfiConverterULong.read(buffer),
                )
            3 -> FileSizeModel.Actual(
                FfiConverterULong.read(buffer),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Unknown costs only the 4-byte tag. Estimated and Actual each add one ULong, so their encoded
     * size differs from Unknown's.
     */
    override fun allocationSize(value: FileSizeModel) = when(value) {
        is FileSizeModel.Unknown -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is FileSizeModel.Estimated -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterULong.allocationSize(value.v1)
            )
        }
        is FileSizeModel.Actual -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterULong.allocationSize(value.v1)
            )
        }
    }

    /**
     * Each branch writes its tag before any payload, because read consumes the Int first to choose
     * the variant.
     */
    override fun write(value: FileSizeModel, buffer: ByteBuffer) {
        when(value) {
            is FileSizeModel.Unknown -> {
                buffer.putInt(1)
                Unit
            }
            is FileSizeModel.Estimated -> {
                buffer.putInt(2)
                FfiConverterULong.write(value.v1, buffer)
                Unit
            }
            is FileSizeModel.Actual -> {
                buffer.putInt(3)
                FfiConverterULong.write(value.v1, buffer)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
