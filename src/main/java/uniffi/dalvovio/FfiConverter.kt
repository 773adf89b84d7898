/*
 * Each converter supplies lift, lower, read, write and a size bound. The two default methods build
 * on these to send and receive values in a RustBuffer, and they own that buffer's allocation and
 * its freeing.
 */
package uniffi.dalvovio

/**
 * Moves a Kotlin value across the FFI: lift/lower for arguments and results, read/write for the
 * serialized form inside a RustBuffer.
 */
public interface FfiConverter<KotlinType, FfiType> {
    fun lift(value: FfiType): KotlinType

    fun lower(value: KotlinType): FfiType

    fun read(buf: ByteBuffer): KotlinType

    fun allocationSize(value: KotlinType): ULong

    fun write(value: KotlinType, buf: ByteBuffer)

    // Writes the value into a new buffer whose len is what was written.
    fun lowerIntoRustBuffer(value: KotlinType): RustBufferStruct.ByValue {
        // allocationSize is an upper bound: the buffer is sized from it, then len is cut down to
        // the bytes written.
        val rbuf = RustBufferHelper.allocValue(allocationSize(value))
        try {
            val buf = ByteBuffer(rbuf.data!!.getByteBuffer(0, rbuf.len))
            write(value, buf)
            rbuf.len = buf.position().toLong()
            return rbuf
        } catch (e: Throwable) {
            // A failed write frees the buffer before rethrowing, so ownership passes to the caller
            // only with a returned buffer.
            RustBufferHelper.free(rbuf)
            throw e
        }
    }

    // Reads the value and frees the buffer; bytes left over mean the two sides disagree.
    fun liftFromRustBuffer(rbuf: RustBufferStruct.ByValue): KotlinType {
        try {
            val buf = rbuf.asByteBuffer() ?: throw InternalException("RustBuffer without data")
            val item = read(buf)
            if (buf.hasRemaining()) {
                // Example: if read consumes 8 bytes of a 12-byte buffer, the 4 bytes left over
                // make the lift throw.
                throw RuntimeException("junk remaining in buffer after lifting")
            }
            return item
        } finally {
            RustBufferHelper.free(rbuf)
        }
    }
}
