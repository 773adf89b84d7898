/*
 * Holds the core pointer for the native get-library-model call and returns its result as a
 * RustBuffer by value rather than Any?.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

internal class CoreGetLibraryModelCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val ptr: Pointer,
) : (UniffiRustCallStatusStruct.ByReference) -> RustBuffer.ByValue {
    override fun invoke(status: UniffiRustCallStatusStruct.ByReference): RustBuffer.ByValue =
        UniffiLib.uniffi_dalvovio_fn_method_core_get_library_model(ptr, status).also {
            // The status check runs before the buffer is returned, and the buffer itself passes
            // through also untouched.
            uniffiCheckCallStatus(errorHandler, status)
        }
}
