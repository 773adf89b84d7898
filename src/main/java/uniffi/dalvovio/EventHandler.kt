/*
 * Declares the callbacks that receive snapshots of the library, node and stats models, plus a
 * native-backed implementation that forwards each call across the FFI. Each forwarding method
 * lowers its model into FFI form and passes a fresh clone of the handler's pointer. The handle
 * itself is released by destroy or by the cleaner.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

/**
 * Receives the core's model snapshots; the app implements it and hands it to Core.start.
 */
interface EventHandler {
    fun `onLibraryModelSnapshot`(`model`: LibraryModel)

    fun `onNodeModelSnapshot`(`model`: NodeModel)

    fun `onStatsModelSnapshot`(`model`: StatsModel)

    companion object
}

/**
 * An EventHandler that lives on the native side, reached through its pointer.
 */
open class EventHandlerImpl(private val pointer: Pointer) : Disposable, EventHandler {
    private val cleanable = UniffiLib.CLEANER.register(this, Destroyer(pointer))

    private class Destroyer(private val pointer: Pointer) : Disposable {
        override fun destroy() {
            uniffiRustCall { status ->
                UniffiLib.uniffi_dalvovio_fn_free_eventhandler(pointer, status)
            }
        }
    }

    override fun destroy() = cleanable.clean()

    /**
     * The result is nullable and is passed on as is, whereas the other wrappers' clone asserts
     * non-null.
     */
    private fun clonePointer(): Pointer? =
        uniffiRustCall { status ->
            UniffiLib.uniffi_dalvovio_fn_clone_eventhandler(pointer, status)
        }

    /**
     * The model is lowered before the native call, and the method returns whatever uniffiRustCall
     * returns.
     */
    override fun onLibraryModelSnapshot(model: LibraryModel) = uniffiRustCall { status ->
        UniffiLib.uniffi_dalvovio_fn_method_eventhandler_on_library_model_snapshot(
            clonePointer(), FfiConverterTypeLibraryModel.lower(model), status)
    }

    override fun onNodeModelSnapshot(model: NodeModel) = uniffiRustCall { status ->
        UniffiLib.uniffi_dalvovio_fn_method_eventhandler_on_node_model_snapshot(
            clonePointer(), FfiConverterTypeNodeModel.lower(model), status)
    }

    override fun onStatsModelSnapshot(model: StatsModel) = uniffiRustCall { status ->
        UniffiLib.uniffi_dalvovio_fn_method_eventhandler_on_stats_model_snapshot(
            clonePointer(), FfiConverterTypeStatsModel.lower(model), status)
    }
}
