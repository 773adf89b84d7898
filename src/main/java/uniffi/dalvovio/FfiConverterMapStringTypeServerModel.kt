/*
 * Serializes a string-to-ServerModel map as a 4-byte entry count followed by each key then its
 * value, using the string and ServerModel converters; read, write and allocationSize must agree on
 * this layout.
 */
package uniffi.dalvovio

import kotlin.ULong

internal object FfiConverterMapStringTypeServerModel: FfiConverterRustBuffer<Map<String, ServerModel>> {
    override fun read(buffer: ByteBuffer): Map<String, ServerModel> {
        val len = buffer.getInt()
        return buildMap<String, ServerModel>(len) {
            repeat(len) {
                val k = FfiConverterString.read(buffer)
                val v = FfiConverterTypeServerModel.read(buffer)
                // A repeated key overwrites the earlier entry, so the map can hold fewer than len
                // entries.
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<String, ServerModel>): ULong {
        val spaceForMapSize = 4UL
        // Each entry adds its key's size plus its value's size; an empty map needs only the 4
        // count bytes.
        val spaceForChildren = value.entries.sumOf { (k, v) ->
            FfiConverterString.allocationSize(k) +
            FfiConverterTypeServerModel.allocationSize(v)
        }
        return spaceForMapSize + spaceForChildren
    }

    override fun write(value: Map<String, ServerModel>, buffer: ByteBuffer) {
        // The count goes first so read knows how many key-value pairs follow.
        buffer.putInt(value.size)
        // The parens on `(k, v)` here select Kotlin's `forEach` over map entries.
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buffer)
            FfiConverterTypeServerModel.write(v, buffer)
        }
    }
}
