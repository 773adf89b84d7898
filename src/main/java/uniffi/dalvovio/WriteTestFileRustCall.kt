/*
 * Holds a native pointer and a root path string; invoke lowers the string with FfiConverterString,
 * lets the native function record its outcome in the supplied status struct, and then checks that
 * struct through errorHandler.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

// Calls the native write_test_file method and checks the returned call status.
internal class WriteTestFileRustCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val `pointer`: Pointer,
    private val `root`: kotlin.String,
) : (UniffiRustCallStatusStruct.ByReference) -> Unit {
    override fun invoke(_status: UniffiRustCallStatusStruct.ByReference) {
        UniffiLib.uniffi_dalvovio_fn_method_core_write_test_file(
            `pointer`,
            FfiConverterString.lower(`root`),
            _status
        )
        uniffiCheckCallStatus(errorHandler, _status)
    }
}
