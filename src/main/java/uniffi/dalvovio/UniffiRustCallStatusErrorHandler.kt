package uniffi.dalvovio

/**
 * Converts a failed call's error buffer into E. The shown implementation frees the buffer.
 */
public interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(errorBuf: RustBufferStruct.ByValue): E;
}
