/*
 * Passes CounterModel across the native boundary as a pointer. lower hands over the result of
 * uniffiClonePointer, and lift wraps a received pointer in a new CounterModel. Inside a buffer the
 * pointer is one 8-byte long, which is why allocationSize is fixed at 8.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

public object FfiConverterTypeCounterModel: FfiConverter<CounterModel, Pointer> {
    override fun lower(value: CounterModel): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): CounterModel {
        return CounterModel(value)
    }

    override fun read(buf: ByteBuffer): CounterModel {
        // Pointers are read as 8-byte values.
        return lift(buf.getLong().toPointer())
    }

    override fun allocationSize(value: CounterModel) = 8UL

    override fun write(value: CounterModel, buf: ByteBuffer) {
        // Pointers are written as 8-byte values.
        buf.putLong(lower(value).toLong())
    }
}
