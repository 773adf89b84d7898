/*
 * Passes CoreException across the native boundary as a pointer. lower hands over the result of
 * uniffiClonePointer, and lift wraps a received pointer in a new CoreException. Inside a buffer
 * the pointer is one 8-byte long, which is why allocationSize is fixed at 8.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

public object FfiConverterTypeCoreError: FfiConverter<CoreException, Pointer> {
    override fun lower(value: CoreException): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): CoreException {
        return CoreException(value)
    }

    override fun read(buf: ByteBuffer): CoreException {
        // Pointers are read as 8-byte values.
        return lift(buf.getLong().toPointer())
    }

    override fun allocationSize(value: CoreException) = 8UL

    override fun write(value: CoreException, buf: ByteBuffer) {
        // Pointers are written as 8-byte values.
        buf.putLong(lower(value).toLong())
    }
}
