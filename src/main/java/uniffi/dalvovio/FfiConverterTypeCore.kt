package uniffi.dalvovio

import com.sun.jna.Pointer

public object FfiConverterTypeCore: FfiConverter<Core, Pointer> {
    /**
     * Each lower, and so each write, calls uniffiClonePointer once on the value.
     */
    override fun lower(value: Core): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): Core {
        return Core(value)
    }

    override fun read(buf: ByteBuffer): Core {
        // Pointers are read as 8-byte values.
        return lift(buf.getLong().toPointer())
    }

    /**
     * A fixed 8 bytes on every platform, matching putLong/getLong.
     */
    override fun allocationSize(value: Core) = 8UL

    override fun write(value: Core, buf: ByteBuffer) {
        // Pointers are written as 8-byte values.
        buf.putLong(lower(value).toLong())
    }
}
