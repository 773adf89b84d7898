/*
 * Maps Boolean to one FFI byte; read and write wrap lift and lower around a single buffer byte.
 */
package uniffi.dalvovio

internal object FfiConverterBoolean: FfiConverter<Boolean, Byte> {
    override fun lift(value: Byte): Boolean {
        // Any nonzero byte, such as 2, lifts to true.
        return value.toInt() != 0
    }

    override fun read(buffer: ByteBuffer): Boolean {
        return lift(buffer.get())
    }

    override fun lower(value: Boolean): Byte {
        return if (value) 1.toByte() else 0.toByte()
    }

    override fun allocationSize(value: Boolean): ULong = 1UL

    override fun write(value: Boolean, buffer: ByteBuffer) {
        buffer.put(lower(value))
    }
}
