/*
 * Encodes a List<String> as a 4-byte element count followed by each string's FfiConverterString
 * encoding, in list order.
 */
package uniffi.dalvovio

/**
 * @suppress
 */
public object FfiConverterSequenceString: FfiConverterRustBuffer<List<String>> {
    override fun read(buffer: ByteBuffer): List<String> {
        val len = buffer.getInt()
        return List<String>(len) {
            FfiConverterString.read(buffer)
        }
    }

    override fun allocationSize(value: List<String>): ULong {
        val sizeForLength = 4UL
        // For example, two strings reported at 7 and 9 bytes give 4 + 7 + 9 = 20.
        val sizeForItems = value.sumOf { FfiConverterString.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<String>, buffer: ByteBuffer) {
        buffer.putInt(value.size)
        value.forEach {
            FfiConverterString.write(it, buffer)
        }
    }
}
