/*
 * Binds Kotlin declarations to the native dalvovio library through JNA direct mapping, so each
 * external function here calls the exported native symbol with the same name. The object's
 * initializer runs in a fixed order: the integrity check first, then library registration, then
 * installation of the event-handler callback interface. Object methods take the native object
 * pointer first. Most calls take a UniffiRustCallStatusStruct by reference last, and the native
 * side reports failure through it instead of throwing. Functions that return a Long and take no
 * status start asynchronous work and return a future handle, which is then driven through the
 * ffi_dalvovio_rust_future_* poll, complete, cancel and free functions.
 */
package uniffi.dalvovio

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

internal object UniffiLib : Library {
    /**
     * The cleaner is created lazily on first use rather than during init, so loading the library
     * does not build it. Kotlin's default lazy is synchronized, so concurrent first accesses still
     * share one instance.
     */
    internal val CLEANER: UniffiCleaner by lazy {
        UniffiCleaner.create()
    }

    /**
     * The order of the three steps matters. The integrity object is fully initialized before any
     * symbol is bound, and the callback registration runs only after Native.register, when the
     * external functions of this object can already be called. If any step throws, initialization
     * of this object fails, and later uses of it fail as well.
     */
    init {
        // Touching the integrity-checking library verifies the API checksums before registration
        IntegrityCheckingUniffiLib
        // Binds each external function declared in this object, by its exact name, to the library
        // named by findLibraryName("dalvovio"). Renaming one of these Kotlin functions therefore
        // breaks its binding.
        Native.register(UniffiLib::class.java, findLibraryName("dalvovio"))
        // Receives this object, so the registration can call the external functions bound on the
        // line above.
        uniffiCallbackInterfaceEventHandler.register(this)
    }

    /**
     * Clone returns a second pointer to the same native core object, and free releases one
     * pointer. Every pointer obtained must be freed exactly once and never used after that.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_clone_core(
        `ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Pointer?

    @JvmStatic
    external fun uniffi_dalvovio_fn_free_core(
        `ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * An asynchronous constructor: it takes no call status and returns a future handle. The event
     * handler crosses as a pointer and the options as a serialized buffer. Any failure is reported
     * only when the handle is completed, through the completing function's status.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_constructor_core_start(
        `eventHandler`: Pointer?,
        `options`: RustBufferStruct.ByValue
    ): Long

    /**
     * Endpoint ids cross as serialized RustBuffers passed by value. Each core method has the same
     * shape: object pointer first, serialized arguments next, call status last.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_accept_connection(
        `ptr`: Pointer?,
        `endpointId`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_accept_connection_and_trust(
        `ptr`: Pointer?,
        `endpointId`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_add_library_root(
        `ptr`: Pointer?,
        `name`: RustBufferStruct.ByValue,
        `path`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_close_client(
        `ptr`: Pointer?,
        `endpointId`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_close_server(
        `ptr`: Pointer?,
        `endpointId`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * Like the constructor, connect returns a future handle instead of taking a call status, so
     * connection failures appear only when that handle is completed. Note that transcodeFormat
     * comes before endpointId here.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_connect(
        `ptr`: Pointer?,
        `transcodeFormat`: RustBufferStruct.ByValue,
        `endpointId`: RustBufferStruct.ByValue
    ): Long

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_delete_all_transcodes(
        `ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_delete_unused_transcodes(
        `ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_deny_connection(
        `ptr`: Pointer?,
        `endpointId`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * A returned buffer belongs to the caller. It must be freed exactly once with
     * ffi_dalvovio_rustbuffer_free after its contents are read.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_export_logs(
        `ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): RustBufferStruct.ByValue

    /**
     * Returns an owned buffer under the same rule as export_logs. The model is read from its
     * bytes, and the buffer is then freed once.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_get_library_model(
        `ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): RustBufferStruct.ByValue

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_get_node_model(
        `ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): RustBufferStruct.ByValue

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_get_stats_model(
        `ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): RustBufferStruct.ByValue

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_pause_downloads(
        `ptr`: Pointer?,
        `endpointId`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_refresh_client_index(
        `ptr`: Pointer?,
        `endpointId`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_remove_library_root(
        `ptr`: Pointer?,
        `name`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * The whole path list crosses as one serialized buffer, not as one argument per path.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_request_transcodes(
        `ptr`: Pointer?,
        `format`: RustBufferStruct.ByValue,
        `paths`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_rescan_library(
        `ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_reset_caches(
        `ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_reset_database(
        `ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_set_download_directory(
        `ptr`: Pointer?,
        `downloadDirectory`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * The item list, like the path list of request_transcodes, crosses as a single serialized
     * buffer.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_set_downloads(
        `ptr`: Pointer?,
        `endpointId`: RustBufferStruct.ByValue,
        `items`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_shutdown(
        `ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_trust_node(
        `ptr`: Pointer?,
        `endpointId`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_untrust_node(
        `ptr`: Pointer?,
        `endpointId`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_core_write_test_file(
        `ptr`: Pointer?,
        `root`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * The error type is itself a native object with its own clone and free, so an error value is
     * held as a pointer and released with free_coreerror, not decoded into fields.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_clone_coreerror(
        `ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Pointer?

    @JvmStatic
    external fun uniffi_dalvovio_fn_free_coreerror(
        `ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * The message comes back as an owned buffer that the caller frees after reading.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_method_coreerror_message(
        `ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): RustBufferStruct.ByValue

    @JvmStatic
    external fun uniffi_dalvovio_fn_clone_countermodel(
        `ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Pointer?

    @JvmStatic
    external fun uniffi_dalvovio_fn_free_countermodel(
        `ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * Returns a new native object pointer owned by the caller, which releases it with
     * free_countermodel. Both the input n and the result of get cross as Long.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_constructor_countermodel_new(
        `n`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Pointer?

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_countermodel_get(
        `ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Long

    /**
     * Kotlin implementations of the event handler are reached through the vtable that is installed
     * below. Native implementations are reached through the on_*_snapshot method functions.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_clone_eventhandler(
        `ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Pointer?

    @JvmStatic
    external fun uniffi_dalvovio_fn_free_eventhandler(
        `ptr`: Pointer?,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * Native code keeps the function pointers from this struct. The struct and its JNA callbacks
     * must therefore stay strongly referenced for as long as the library may call them, or the JVM
     * may collect them while native code still uses them.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_init_callback_vtable_eventhandler(
        `vtable`: UniffiVTableCallbackInterfaceEventHandlerStruct
    ): Unit

    /**
     * Each of the three snapshot methods hands one serialized model buffer to a native
     * event-handler object identified by ptr.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_method_eventhandler_on_library_model_snapshot(
        `ptr`: Pointer?,
        `model`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_eventhandler_on_node_model_snapshot(
        `ptr`: Pointer?,
        `model`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_method_eventhandler_on_stats_model_snapshot(
        `ptr`: Pointer?,
        `model`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * Takes no input besides the status and returns an owned buffer holding the name.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_func_get_device_name(uniffiCallStatus: UniffiRustCallStatusStruct.ByReference): RustBufferStruct.ByValue

    /**
     * The five log functions differ only in level. Each takes the message as a buffer and returns
     * nothing, so a failure shows only in the call status.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_func_log_debug(`message`: RustBufferStruct.ByValue, uniffiCallStatus: UniffiRustCallStatusStruct.ByReference): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_func_log_error(`message`: RustBufferStruct.ByValue, uniffiCallStatus: UniffiRustCallStatusStruct.ByReference): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_func_log_info(`message`: RustBufferStruct.ByValue, uniffiCallStatus: UniffiRustCallStatusStruct.ByReference): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_func_log_trace(`message`: RustBufferStruct.ByValue, uniffiCallStatus: UniffiRustCallStatusStruct.ByReference): Unit

    @JvmStatic
    external fun uniffi_dalvovio_fn_func_log_warn(`message`: RustBufferStruct.ByValue, uniffiCallStatus: UniffiRustCallStatusStruct.ByReference): Unit

    /**
     * Both the input string and the parsed result cross as buffers, and the caller must free the
     * result.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_func_parse_transcode_format(
        `s`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): RustBufferStruct.ByValue

    /**
     * Asynchronous and takes no arguments. It returns a future handle, and no call status is
     * involved until completion.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_func_pick_folder(): Long

    @JvmStatic
    external fun uniffi_dalvovio_fn_func_pick_folders(): Long

    /**
     * The result crosses as a single Byte, and the caller converts it to a Kotlin value.
     */
    @JvmStatic
    external fun uniffi_dalvovio_fn_func_validate_license(
        `licenseKey`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Byte

    /**
     * Allocates a new buffer of the given size, which the caller owns until it passes it to
     * rustbuffer_free.
     */
    @JvmStatic
    external fun ffi_dalvovio_rustbuffer_alloc(
        `size`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): RustBufferStruct.ByValue

    /**
     * Builds a RustBuffer from the bytes described by the ForeignBytesStruct. The result must
     * later be freed with ffi_dalvovio_rustbuffer_free.
     */
    @JvmStatic
    external fun ffi_dalvovio_rustbuffer_from_bytes(
        `bytes`: ForeignBytesStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): RustBufferStruct.ByValue

    /**
     * Each buffer is freed once. After this call its data pointer must not be read, and the same
     * struct must not be freed again.
     */
    @JvmStatic
    external fun ffi_dalvovio_rustbuffer_free(
        `buf`: RustBufferStruct.ByValue,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit

    /**
     * The caller keeps the returned struct in place of the one passed in, because the returned
     * buffer's pointer or capacity may differ.
     */
    @JvmStatic
    external fun ffi_dalvovio_rustbuffer_reserve(
        `buf`: RustBufferStruct.ByValue,
        `additional`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): RustBufferStruct.ByValue

    /**
     * A handle must be driven only with the family whose suffix matches the async function's
     * result type. Poll registers the callback, which receives callbackData unchanged, so one
     * callback can tell waiters apart. After the callback signals readiness, complete reads the
     * result and status, and free then releases the handle once.
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_u8(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long
    ): Unit

    /**
     * Cancel and free are separate calls, so a cancelled handle still needs its free call.
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_u8(
        `handle`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_u8(
        `handle`: Long
    ): Unit

    /**
     * A u8 result arrives in a signed Byte. For example, 200 comes back as -56, and toUByte()
     * restores 200.
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_u8(
        `handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Byte

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_i8(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_i8(
        `handle`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_i8(
        `handle`: Long
    ): Unit

    /**
     * An i8 uses the same Byte type as u8 but is read as-is, with no reinterpretation.
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_i8(
        `handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Byte

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_u16(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_u16(
        `handle`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_u16(
        `handle`: Long
    ): Unit

    /**
     * A u16 result arrives in a signed Short. For example, 40000 comes back as 40000 - 65536 =
     * -25536, and toUShort() restores it.
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_u16(
        `handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Short

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_i16(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_i16(
        `handle`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_i16(
        `handle`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_i16(
        `handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Short

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_u32(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_u32(
        `handle`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_u32(
        `handle`: Long
    ): Unit

    /**
     * A u32 result arrives in an Int. For example, 3000000000 comes back as -1294967296, and
     * toUInt() restores it.
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_u32(
        `handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Int

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_i32(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_i32(
        `handle`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_i32(
        `handle`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_i32(
        `handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Int

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_u64(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_u64(
        `handle`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_u64(
        `handle`: Long
    ): Unit

    /**
     * A u64 result arrives in a Long. Any value above Long.MAX_VALUE appears negative until it is
     * read with toULong().
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_u64(
        `handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Long

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_i64(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_i64(
        `handle`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_i64(
        `handle`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_i64(
        `handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Long

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_f32(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_f32(
        `handle`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_f32(
        `handle`: Long
    ): Unit

    /**
     * Float results need no reinterpretation; they keep the same width on both sides.
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_f32(
        `handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Float

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_f64(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_f64(
        `handle`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_f64(
        `handle`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_f64(
        `handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Double

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_pointer(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_pointer(
        `handle`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_pointer(
        `handle`: Long
    ): Unit

    /**
     * The returned object pointer becomes the caller's to release with the matching free function.
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_pointer(
        `handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Pointer?

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_rust_buffer(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_rust_buffer(
        `handle`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_rust_buffer(
        `handle`: Long
    ): Unit

    /**
     * The completed buffer is owned by the caller and freed once after it has been read.
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_rust_buffer(
        `handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): RustBufferStruct.ByValue

    @JvmStatic
    external fun ffi_dalvovio_rust_future_poll_void(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_cancel_void(
        `handle`: Long
    ): Unit

    @JvmStatic
    external fun ffi_dalvovio_rust_future_free_void(
        `handle`: Long
    ): Unit

    /**
     * Returns no value, yet the call status must still be checked, because it is the only place an
     * error of the awaited work appears.
     */
    @JvmStatic
    external fun ffi_dalvovio_rust_future_complete_void(
        `handle`: Long,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
    ): Unit
}
