/*
 * Wraps a java.nio buffer so every multi-byte read and write uses big-endian order, and exposes
 * only the calls the converters use.
 */
package uniffi.dalvovio

/**
 * The bindings' view of a RustBuffer's bytes: a big-endian java.nio buffer with the reads and
 * writes the converters use.
 */
class ByteBuffer(private val buffer: java.nio.ByteBuffer) {
    init {
        buffer.order(java.nio.ByteOrder.BIG_ENDIAN)
    }

    fun get(): Byte = buffer.get()

    /**
     * Reads exactly len bytes and advances the position. If fewer bytes remain, java.nio throws
     * BufferUnderflowException.
     */
    fun get(len: Int): ByteArray = ByteArray(len).also { buffer.get(it) }

    fun getInt(): Int = buffer.getInt()

    fun getLong(): Long = buffer.getLong()

    fun put(value: Byte) {
        buffer.put(value)
    }

    fun put(value: ByteArray) {
        buffer.put(value)
    }

    fun putInt(value: Int) {
        buffer.putInt(value)
    }

    fun putLong(value: Long) {
        buffer.putLong(value)
    }

    /**
     * After a write, this tells lowerIntoRustBuffer how many bytes were actually written.
     */
    fun position(): Int = buffer.position()

    fun hasRemaining(): Boolean = buffer.hasRemaining()
}
