/*
 * Carries an optional ProjectDirsOptions behind a presence byte and delegates the value itself to
 * FfiConverterTypeProjectDirsOptions. read consumes the tag before delegating, so the buffer
 * position must sit on the tag when it is called.
 */
package uniffi.dalvovio

/**
 * @suppress
 */
public object FfiConverterOptionalTypeProjectDirsOptions : FfiConverterRustBuffer<ProjectDirsOptions?> {
    override fun read(buffer: ByteBuffer): ProjectDirsOptions? {
        if (buffer.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeProjectDirsOptions.read(buffer)
    }

    override fun allocationSize(value: ProjectDirsOptions?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The extra 1 covers the tag byte written before the inner encoding.
            return 1UL + FfiConverterTypeProjectDirsOptions.allocationSize(value)
        }
    }

    override fun write(
        value: ProjectDirsOptions?,
        buffer: ByteBuffer
    ) {
        if (value == null) {
            buffer.put(0)
        } else {
            buffer.put(1)
            FfiConverterTypeProjectDirsOptions.write(value, buffer)
        }
    }
}
