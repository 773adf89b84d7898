/*
 * Carries an optional ULong as a tag byte followed, when non-null, by the encoding from
 * FfiConverterULong.
 */
package uniffi.dalvovio

/**
 * @suppress
 */
public object FfiConverterOptionalULong : FfiConverterRustBuffer<ULong?> {
    override fun read(buffer: ByteBuffer): ULong? {
        if (buffer.get().toInt() == 0) {
            return null
        }
        return FfiConverterULong.read(buffer)
    }

    /**
     * Null costs only the tag byte; a present value adds whatever FfiConverterULong reports for
     * it.
     */
    override fun allocationSize(value: ULong?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterULong.allocationSize(value)
        }
    }

    override fun write(
        value: ULong?,
        buffer: ByteBuffer
    ) {
        if (value == null) {
            buffer.put(0)
        } else {
            buffer.put(1)
            FfiConverterULong.write(value, buffer)
        }
    }
}
