package uniffi.dalvovio

public object RustBufferHelper {
    /**
     * Allocate a new buffer with the given size.
     */
    internal fun allocValue(size: ULong = 0UL) =
        uniffiRustCall() { status ->
            // Note: need to convert the size to a `Long` value to make this work with JVM.
            UniffiLib.ffi_dalvovio_rustbuffer_alloc(size.toLong(), status)
        }.also {
                // Allocation can return a status without error yet leave data null; failing here
                // stops callers from writing through a null pointer, and the message records the
                // requested size.
                if(it.data == null) {
                   throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=${size})")
                }
            }

    /**
     * Free a `RustBuffer`.
     *
     * Typically, this will be called for `RustBuffer`s that were previously allocated by
     * `allocValue()` or received from a Rust call or callback.
     */
    internal fun free(buf: RustBufferStruct.ByValue) = uniffiRustCall() { status ->
        UniffiLib.ffi_dalvovio_rustbuffer_free(buf, status)
    }
}
