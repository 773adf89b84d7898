/*
 * Implements the Kotlin side of the callbacks that native code invokes on a registered event
 * handler. Each snapshot callback resolves a Long handle to a Kotlin object through
 * FfiConverterTypeEventHandler.handleMap, lifts the serialized model into a Kotlin model and calls
 * the matching method. Any exception from that call is written into the call-status struct instead
 * of crossing the native boundary. The free callback drops the handle from the same map, and
 * register passes the four-slot vtable to the native library.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceEventHandler {
    /**
     * Native code supplies the object handle, the serialized model and a status struct that is
     * written only on failure.
     */
    internal object `onLibraryModelSnapshot`: UniffiCallbackInterfaceEventHandlerMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `model`: RustBufferStruct.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
        ) {
            // This lookup runs outside the try below, so an exception here is not reported through
            // uniffiCallStatus.
            val uniffiObj = FfiConverterTypeEventHandler.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.`onLibraryModelSnapshot`(
                    FfiConverterTypeLibraryModel.lift(`model`),
                )
            }
            // The handler method returns Unit, so nothing is written back and writeReturn only
            // consumes the result.
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: kotlin.Exception) {
                // On success the status stays as allocated; on exception the code marks an
                // unexpected error and the message is lowered into errorBuf for native code to
                // read.
                uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                uniffiCallStatus.errorBuf = FfiConverterString.lower(e.toString())
            }
        }
    }

    /**
     * Same flow as onLibraryModelSnapshot, but lifts a NodeModel.
     */
    internal object `onNodeModelSnapshot`: UniffiCallbackInterfaceEventHandlerMethod1 {
        override fun callback(
            `uniffiHandle`: Long,
            `model`: RustBufferStruct.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
        ) {
            val uniffiObj = FfiConverterTypeEventHandler.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.`onNodeModelSnapshot`(
                    FfiConverterTypeNodeModel.lift(`model`),
                )
            }
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: kotlin.Exception) {
                uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                uniffiCallStatus.errorBuf = FfiConverterString.lower(e.toString())
            }
        }
    }

    /**
     * Same flow again, but lifts a StatsModel.
     */
    internal object `onStatsModelSnapshot`: UniffiCallbackInterfaceEventHandlerMethod2 {
        override fun callback(
            `uniffiHandle`: Long,
            `model`: RustBufferStruct.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
        ) {
            val uniffiObj = FfiConverterTypeEventHandler.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.`onStatsModelSnapshot`(
                    FfiConverterTypeStatsModel.lift(`model`),
                )
            }
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: kotlin.Exception) {
                uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                uniffiCallStatus.errorBuf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // After removal, the handle no longer resolves to this Kotlin object in later lookups.
            FfiConverterTypeEventHandler.handleMap.remove(handle)
        }
    }

    /**
     * Argument order follows the struct's declared field order, so each object lands in its
     * matching native slot.
     */
    internal val vtable = UniffiVTableCallbackInterfaceEventHandlerStruct(
        `onLibraryModelSnapshot`,
        `onNodeModelSnapshot`,
        `onStatsModelSnapshot`,
        uniffiFree,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        // The vtable is held as a property of this object, so the callback objects it points to
        // stay referenced from Kotlin after registration.
        lib.uniffi_dalvovio_fn_init_callback_vtable_eventhandler(vtable)
    }
}
