/*
 * Passes event handlers across the native boundary as 8-byte handles: lower registers the object
 * in handleMap and returns its handle as a pointer, while lift wraps an incoming pointer in
 * EventHandlerImpl without consulting handleMap.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

public object FfiConverterTypeEventHandler: FfiConverter<EventHandler, Pointer> {
    internal val handleMap = UniffiHandleMap<EventHandler>()

    override fun lower(value: EventHandler): Pointer {
        return handleMap.insert(value).toPointer()
    }

    override fun lift(value: Pointer): EventHandler {
        return EventHandlerImpl(value)
    }

    override fun read(buffer: ByteBuffer): EventHandler {
        return lift(buffer.getLong().toPointer())
    }

    override fun allocationSize(value: EventHandler) = 8UL

    override fun write(value: EventHandler, buffer: ByteBuffer) {
        // Pointers are always written as 8 bytes
        buffer.putLong(lower(value).toLong())
    }
}
