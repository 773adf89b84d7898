/*
 * Holds the core pointer plus a root name and path for the native add-library-root call, which
 * runs against a status struct the caller supplies.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

internal class CoreAddLibraryRootCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val ptr: Pointer,
    private val name: String,
    private val path: String,
) : (UniffiRustCallStatusStruct.ByReference) -> Any? {
    override fun invoke(status: UniffiRustCallStatusStruct.ByReference): Any? =
        UniffiLib.uniffi_dalvovio_fn_method_core_add_library_root(ptr, FfiConverterString.lower(name), FfiConverterString.lower(path), status).also {
            uniffiCheckCallStatus(errorHandler, status)
        }
}
