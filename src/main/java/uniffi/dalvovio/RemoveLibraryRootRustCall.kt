/*
 * Packs a native pointer and a root name into a function object; invoke lowers the name through
 * FfiConverterString, makes the native call with the caller's status struct, then checks that
 * struct.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

// Calls the native remove_library_root method and checks the returned call status.
internal class RemoveLibraryRootRustCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val `pointer`: Pointer,
    private val `name`: kotlin.String,
) : (UniffiRustCallStatusStruct.ByReference) -> Unit {
    override fun invoke(_status: UniffiRustCallStatusStruct.ByReference) {
        UniffiLib.uniffi_dalvovio_fn_method_core_remove_library_root(
            `pointer`,
            FfiConverterString.lower(`name`),
            _status
        )
        uniffiCheckCallStatus(errorHandler, _status)
    }
}
