/*
 * Encodes a nullable list of IndexItemModel as a one-byte tag, 0 for null and 1 for present,
 * followed by the list's own encoding only when present.
 */
package uniffi.dalvovio

import kotlin.ULong

internal object FfiConverterOptionalSequenceTypeIndexItemModel: FfiConverterRustBuffer<List<IndexItemModel>?> {
    override fun read(buffer: ByteBuffer): List<IndexItemModel>? {
        // Any nonzero tag counts as present, and the list is read straight after it.
        if (buffer.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeIndexItemModel.read(buffer)
    }

    override fun allocationSize(value: List<IndexItemModel>?): ULong {
        if (value == null) {
            // A null list takes only the tag byte.
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceTypeIndexItemModel.allocationSize(value)
        }
    }

    override fun write(value: List<IndexItemModel>?, buffer: ByteBuffer) {
        if (value == null) {
            buffer.put(0)
        } else {
            buffer.put(1)
            FfiConverterSequenceTypeIndexItemModel.write(value, buffer)
        }
    }
}
