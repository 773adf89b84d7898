package uniffi.dalvovio

import kotlin.text.decodeToString
import kotlin.text.encodeToByteArray

// Helper functions for passing values of Strings
internal object FfiConverterString: FfiConverter<String, RustBufferStruct.ByValue> {
    // Note: we don't inherit from FfiConverterRustBuffer, because lift and lower
    // use the raw bytes without a length prefix.

    override fun lift(value: RustBufferStruct.ByValue): String {
        // The finally frees the buffer even when the length check or decoding throws, so every
        // lift frees its buffer exactly once.
        try {
            // len is a Long; toInt() below would truncate any length over Int.MAX_VALUE.
            require(value.len <= Int.MAX_VALUE) { "cannot handle RustBuffer longer than Int.MAX_VALUE bytes: length is ${value.len}" }
            val byteArr = value.asByteBuffer()!!.get(value.len.toInt())
            return byteArr.decodeToString()
        } finally {
            RustBufferHelper.free(value)
        }
    }

    /**
     * Unlike lift, the serialized form has a 4-byte length prefix that must be read first.
     */
    override fun read(buf: ByteBuffer): String {
        val len = buf.getInt()
        val byteArr = buf.get(len)
        return byteArr.decodeToString()
    }

    override fun lower(value: String): RustBufferStruct.ByValue {
        // Unpaired surrogates throw here instead of being silently replaced.
        val byteArr = value.encodeToByteArray(throwOnInvalidSequence = true)
        // Copy the bytes straight into a newly allocated `RustBuffer`.
        val rbuf = RustBufferHelper.allocValue(byteArr.size.toULong())
        rbuf.asByteBuffer()!!.put(byteArr)
        return rbuf
    }

    /**
     * An upper bound, not the exact size. For example, "héllo" reserves 4 + 5*3 = 19 bytes but
     * writes 4 + 6.
     */
    override fun allocationSize(value: String): ULong {
        // The 4 bytes is for the length of the string
        val sizeForLength = 4UL
        // `value.length` counts UTF-16 code units; assume up to 3 UTF-8 bytes for each.
        val sizeForString = value.length.toULong() * 3UL
        return sizeForLength + sizeForString
    }

    // 4 bytes for the length, then the string's UTF-8 bytes
    override fun write(value: String, buf: ByteBuffer) {
        val byteArr = value.encodeToByteArray(throwOnInvalidSequence = true)
        buf.putInt(byteArr.size)
        buf.put(byteArr)
    }
}
