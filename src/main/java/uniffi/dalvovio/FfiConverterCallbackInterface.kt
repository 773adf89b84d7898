package uniffi.dalvovio

// Converts callback interface implementations to and from opaque handles.
// Note: we only generate a `kotlin.Long` here, since that's the type of the opaque handle
//       that our kotlin code passes across the FFI.
internal abstract class FfiConverterCallbackInterface<CallbackInterface: Any>: FfiConverter<CallbackInterface, Long> {
    internal val handleMap = UniffiHandleMap<CallbackInterface>()

    internal fun drop(handle: Long) {
        handleMap.remove(handle)
    }

    /**
     * Looks the handle up without removing it. Only drop removes the entry.
     */
    override fun lift(value: Long): CallbackInterface {
        return handleMap.get(value)
    }

    override fun read(buffer: ByteBuffer) = lift(buffer.getLong())

    override fun lower(value: CallbackInterface) = handleMap.insert(value)

    /**
     * The handle is a Long, so it always takes 8 bytes.
     */
    override fun allocationSize(value: CallbackInterface) = 8UL

    override fun write(value: CallbackInterface, buffer: ByteBuffer) {
        buffer.putLong(lower(value))
    }
}
