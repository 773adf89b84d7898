/*
 * Encodes a byte array as a 4-byte length followed by its raw bytes, so allocationSize is 4 plus
 * the size, e.g. 7 for three bytes.
 */
package uniffi.dalvovio

import kotlin.ULong

internal object FfiConverterByteArray: FfiConverterRustBuffer<kotlin.ByteArray> {
    override fun read(buffer: ByteBuffer): kotlin.ByteArray {
        val len = buffer.getInt()
        val byteArr = buffer.get(len)
        return byteArr
    }
    override fun allocationSize(value: kotlin.ByteArray): ULong {
        return 4UL + value.size.toULong()
    }
    override fun write(value: kotlin.ByteArray, buffer: ByteBuffer) {
        buffer.putInt(value.size)
        buffer.put(value)
    }
}
