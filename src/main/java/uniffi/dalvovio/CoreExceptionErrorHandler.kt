/*
 * Lifts a Rust error buffer into a CoreException by reading it with FfiConverterTypeCoreError.
 */
package uniffi.dalvovio

public object CoreExceptionErrorHandler: UniffiRustCallStatusErrorHandler<CoreException> {
    override fun lift(errorBuf: RustBufferStruct.ByValue): CoreException {
        val bb = errorBuf.asByteBuffer() ?: throw InternalException("?")
        return FfiConverterTypeCoreError.read(bb)
    }
}
