/*
 * Passes unsigned 64-bit values as a signed Long, taking eight bytes per value in a buffer.
 */
package uniffi.dalvovio


/**
 * @suppress
 */
object FfiConverterULong: FfiConverter<ULong, Long> {
    override fun lift(value: Long): ULong {
        return value.toULong()
    }

    override fun read(buffer: ByteBuffer): ULong {
        return lift(buffer.getLong())
    }

    /**
     * Keeps the bits, so 2^63 lowers to Long.MIN_VALUE and lifts back unchanged.
     */
    override fun lower(value: ULong): Long {
        return value.toLong()
    }

    override fun allocationSize(value: ULong) = 8UL

    override fun write(value: ULong, buffer: ByteBuffer) {
        buffer.putLong(value.toLong())
    }
}
