package uniffi.dalvovio

/**
 * Converts a failed call's error buffer into E.
 */
public interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(errorBuf: RustBufferStruct.ByValue): E;
}
