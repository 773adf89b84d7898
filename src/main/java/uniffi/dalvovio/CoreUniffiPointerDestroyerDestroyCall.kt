/*
 * Holds the core pointer for the native free-core call, and invoke passes that pointer and the
 * status struct directly, with nothing lowered.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

internal class CoreUniffiPointerDestroyerDestroyCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val ptr: Pointer,
) : (UniffiRustCallStatusStruct.ByReference) -> Any? {
    override fun invoke(status: UniffiRustCallStatusStruct.ByReference): Any? =
        UniffiLib.uniffi_dalvovio_fn_free_core(ptr, status).also {
            // The check follows the free call, so it sees whatever status the native side wrote.
            uniffiCheckCallStatus(errorHandler, status)
        }
}
