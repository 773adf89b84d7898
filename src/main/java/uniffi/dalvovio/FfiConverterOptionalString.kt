/*
 * Encodes a nullable string as a tag byte, 0 for null and 1 for present, followed by the string's
 * own encoding only when present.
 */
package uniffi.dalvovio

import kotlin.ULong

internal object FfiConverterOptionalString: FfiConverterRustBuffer<kotlin.String?> {
    override fun read(buffer: ByteBuffer): kotlin.String? {
        // Any nonzero tag is read as present, and the string follows.
        if (buffer.get().toInt() == 0) {
            return null
        }
        return FfiConverterString.read(buffer)
    }

    override fun allocationSize(value: kotlin.String?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // One tag byte plus the string's own size.
            return 1UL + FfiConverterString.allocationSize(value)
        }
    }

    override fun write(value: kotlin.String?, buffer: ByteBuffer) {
        if (value == null) {
            buffer.put(0)
        } else {
            buffer.put(1)
            FfiConverterString.write(value, buffer)
        }
    }
}
