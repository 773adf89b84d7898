/*
 * Wraps a native core object held through a JNA pointer and exposes its operations as Kotlin
 * methods. Each method lowers its arguments with FfiConverter objects, calls the matching
 * UniffiLib function and lifts any result back. Every call goes through callWithPointer, which
 * raises a shared call counter while the native call runs, so destroy or close cannot free the
 * pointer mid-call. Whichever decrement brings the counter to zero runs cleanable.clean, and that
 * runs UniffiPointerDestroyer to free the pointer. Instances come from the suspending start
 * constructor or from wrapping an existing pointer, and native errors surface as CoreException
 * through CoreExceptionErrorHandler.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.cancellation.CancellationException

open class Core: Disposable, CoreInterface
{

    // Takes over a pointer handed in by the caller and registers its destroyer at once, so freeing
    // that pointer is tied to this instance's cleanable from the start.
    constructor(pointer: Pointer) {
        this.pointer = pointer
        // The destroyer captures only the pointer, not this, so the registered action holds no
        // reference back to the instance it cleans up after.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiPointerDestroyer(pointer))
    }

    /**
     * Creates an instance that holds no native pointer.
     */
    constructor(noPointer: NoPointer) {
        // With a null pointer the registered destroyer frees nothing when cleaned, because it acts
        // only on a non-null pointer.
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiPointerDestroyer(null))
    }

    // Null only for instances built with NoPointer; methods reach it through uniffiClonePointer
    // rather than reading it directly.
    internal val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    // Flipped once by the first destroy call, so any later destroy or close skips the decrement
    // and the counter is never lowered twice for the instance's own reference.
    private val wasDestroyed = kotlinx.atomicfu.atomic(false)
    // Starts at 1 for the instance's own reference; each in-flight call adds 1, and the pointer is
    // freed when it reaches 0. Example: idle it is 1, during a call 2; if destroy runs during that
    // call it drops to 1, and when the call returns it reaches 0 and clean runs.
    private val callCounter = kotlinx.atomicfu.atomic(1L)
    // Used only by the synchronized helper, which close relies on.
    private val lock = ReentrantLock()

    // Runs block while holding lock and releases the lock even when block throws.
    private fun <T> synchronized(block: () -> T): T {
        lock.lock()
        try {
            return block()
        } finally {
            lock.unlock()
        }
    }

    // Drops the instance's own count. With no call in flight the counter goes from 1 to 0 and the
    // pointer is freed now; otherwise the last call to finish frees it.
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Serialises concurrent close calls through the lock; the compare-and-set in destroy already
    // turns repeat calls into no-ops.
    override fun close() {
        synchronized {
            this.destroy()
        }
    }

    // Lends a pointer to block for the length of one native call. It throws IllegalStateException
    // when the counter is already 0, meaning destroyed and freed, or when it sits at
    // Long.MAX_VALUE, where adding 1 would overflow.
    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // Read, check, then compare-and-set: if another thread changed the counter between the
            // read and the set, the loop retries with the fresh value instead of losing that
            // update.
            val c = this.callCounter.value
            if (c == 0L) {
                throw IllegalStateException("${this::class::simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class::simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The block receives a fresh clone from uniffiClonePointer rather than the held
            // pointer itself.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // This reaches 0 only if destroy ran while this call was in flight, so freeing the
                // pointer falls to this call.
                cleanable.clean()
            }
        }
    }

    // Frees the native pointer when the object is cleaned.
    private class UniffiPointerDestroyer(private val pointer: Pointer?) : Disposable {
        /**
         * Reached through cleanable.clean; uniffiRustCall supplies the status argument the native
         * free function reports into.
         */
        override fun destroy() {
            pointer?.let {
                uniffiRustCall { status ->
                    UniffiLib.uniffi_dalvovio_fn_free_core(it, status)
                }
            }
        }
    }

    // Asks the native side for a clone of the held pointer. The !! on pointer throws
    // NullPointerException for NoPointer instances, and the !! on the result does the same if the
    // native side returns null.
    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_dalvovio_fn_clone_core(pointer!!, status)!!
        }
    }

    // Like every synchronous method below, this runs inside callWithPointer with the cloned
    // pointer as it. It lowers each argument with its FfiConverter and lets
    // CoreExceptionErrorHandler turn an error status into the declared CoreException.
    @Throws(CoreException::class)
    override fun acceptConnection(`endpointId`: kotlin.String)
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_accept_connection(it,
                    FfiConverterString.lower(`endpointId`),_status)
            }
        }
    }

    
    @Throws(CoreException::class)
    override fun acceptConnectionAndTrust(`endpointId`: kotlin.String)
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_accept_connection_and_trust(it,
                    FfiConverterString.lower(`endpointId`),_status)
            }
        }
    }

    
    // The two strings are lowered in parameter order, name then path, matching the argument order
    // of the native function.
    @Throws(CoreException::class)
    override fun addLibraryRoot(`name`: kotlin.String, `path`: kotlin.String)
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_add_library_root(it,
                    FfiConverterString.lower(`name`),
                    FfiConverterString.lower(`path`),_status)
            }
        }
    }

    
    @Throws(CoreException::class)
    override fun closeClient(`endpointId`: kotlin.String)
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_close_client(it,
                    FfiConverterString.lower(`endpointId`),_status)
            }
        }
    }

    
    @Throws(CoreException::class)
    override fun closeServer(`endpointId`: kotlin.String)
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_close_server(it,
                    FfiConverterString.lower(`endpointId`),_status)
            }
        }
    }

    
    // Only the creation of the native future runs inside callWithPointer, so the counter is raised
    // while the future is built, not while it is awaited. uniffiRustCallAsync then drives it with
    // the void poll, complete, free and cancel functions, and the empty lift lambda yields Unit. A
    // null transcodeFormat is allowed and goes through the optional converter.
    @Throws(CoreException::class, CancellationException::class)
    override suspend fun `connect`(`transcodeFormat`: TranscodeFormat?, `endpointId`: kotlin.String)
    {
        return uniffiRustCallAsync(
        callWithPointer { thisPtr ->
            UniffiLib.uniffi_dalvovio_fn_method_core_connect(
                    thisPtr,
                    FfiConverterOptionalTypeTranscodeFormat.lower(`transcodeFormat`),
                    FfiConverterString.lower(`endpointId`)
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_dalvovio_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_dalvovio_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_dalvovio_rust_future_free_void(future) },
        { future -> UniffiLib.ffi_dalvovio_rust_future_cancel_void(future) },
        { },
        CoreExceptionErrorHandler,
    )
    }

    
    @Throws(CoreException::class)
    override fun deleteAllTranscodes()
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_delete_all_transcodes(it, _status)
            }
        }
    }

    
    @Throws(CoreException::class)
    override fun deleteUnusedTranscodes()
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_delete_unused_transcodes(it, _status)
            }
        }
    }

    
    @Throws(CoreException::class)
    override fun denyConnection(`endpointId`: kotlin.String)
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_deny_connection(it,
                    FfiConverterString.lower(`endpointId`),_status)
            }
        }
    }

    
    // The native buffer is lifted into a ByteArray only after callWithPointer has returned, so the
    // call counter is already lowered while lifting.
    @Throws(CoreException::class)
    override fun exportLogs(): kotlin.ByteArray
    {
        return FfiConverterByteArray.lift(
            callWithPointer {
                uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                    UniffiLib.uniffi_dalvovio_fn_method_core_export_logs(it,
                        _status)
                }
            }
        )
    }

    
    // Same lift-after-call pattern as exportLogs, with FfiConverterTypeLibraryModel building the
    // returned model.
    @Throws(CoreException::class)
    override fun getLibraryModel(): LibraryModel
    {
        return FfiConverterTypeLibraryModel.lift(
            callWithPointer {
                uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                    UniffiLib.uniffi_dalvovio_fn_method_core_get_library_model(it,
                        _status)
                }
            }
        )
    }

    
    // Mirrors getLibraryModel, lifting through FfiConverterTypeNodeModel.
    @Throws(CoreException::class)
    override fun getNodeModel(): NodeModel
    {
        return FfiConverterTypeNodeModel.lift(
            callWithPointer {
                uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                    UniffiLib.uniffi_dalvovio_fn_method_core_get_node_model(it,
                        _status)
                }
            }
        )
    }

    
    // Mirrors getLibraryModel, lifting through FfiConverterTypeStatsModel.
    @Throws(CoreException::class)
    override fun getStatsModel(): StatsModel
    {
        return FfiConverterTypeStatsModel.lift(
            callWithPointer {
                uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                    UniffiLib.uniffi_dalvovio_fn_method_core_get_stats_model(it,
                        _status)
                }
            }
        )
    }

    
    @Throws(CoreException::class)
    override fun pauseDownloads(`endpointId`: kotlin.String)
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_pause_downloads(it,
                    FfiConverterString.lower(`endpointId`),_status)
            }
        }
    }

    
    @Throws(CoreException::class)
    override fun refreshClientIndex(`endpointId`: kotlin.String)
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_refresh_client_index(it,
                    FfiConverterString.lower(`endpointId`),_status)
            }
        }
    }

    
    @Throws(CoreException::class)
    override fun removeLibraryRoot(`name`: kotlin.String)
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_remove_library_root(it,
                    FfiConverterString.lower(`name`),_status)
            }
        }
    }

    
    // format is required here, unlike the optional one in connect, and paths crosses over as one
    // lowered sequence of strings.
    @Throws(CoreException::class)
    override fun requestTranscodes(`format`: TranscodeFormat, `paths`: kotlin.collections.List<kotlin.String>)
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_request_transcodes(it,
                    FfiConverterTypeTranscodeFormat.lower(`format`),
                    FfiConverterSequenceString.lower(`paths`),_status)
            }
        }
    }

    
    @Throws(CoreException::class)
    override fun rescanLibrary()
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_rescan_library(it, _status)
            }
        }
    }

    
    @Throws(CoreException::class)
    override fun resetCaches()
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_reset_caches(it, _status)
            }
        }
    }

    
    @Throws(CoreException::class)
    override fun resetDatabase()
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_reset_database(it, _status)
            }
        }
    }

    
    @Throws(CoreException::class)
    override fun setDownloadDirectory(`downloadDirectory`: kotlin.String)
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_set_download_directory(it,
                    FfiConverterString.lower(`downloadDirectory`),_status)
            }
        }
    }

    
    // items crosses as one sequence lowered by FfiConverterSequenceTypeDownloadRequestModel,
    // alongside the lowered endpoint id.
    @Throws(CoreException::class)
    override fun setDownloads(`endpointId`: kotlin.String, `items`: kotlin.collections.List<DownloadRequestModel>)
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_set_downloads(it,
                    FfiConverterString.lower(`endpointId`),
                    FfiConverterSequenceTypeDownloadRequestModel.lower(`items`),_status)
            }
        }
    }

    
    // Calls the native shutdown while holding a count but never calls destroy, so this instance
    // and its pointer stay alive until destroy or close.
    @Throws(CoreException::class)
    override fun shutdown()
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_shutdown(it, _status)
            }
        }
    }

    
    // Passes only the endpoint id and returns nothing; any failure arrives as CoreException rather
    // than as a return value.
    @Throws(CoreException::class)
    override fun trustNode(`endpointId`: kotlin.String)
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_trust_node(it,
                    FfiConverterString.lower(`endpointId`),_status)
            }
        }
    }

    
    @Throws(CoreException::class)
    override fun untrustNode(`endpointId`: kotlin.String)
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_untrust_node(it,
                    FfiConverterString.lower(`endpointId`),_status)
            }
        }
    }

    
    // The root string is lowered and passed unchanged; nothing is returned.
    @Throws(CoreException::class)
    override fun writeTestFile(`root`: kotlin.String)
    {
        callWithPointer {
            uniffiRustCall(CoreExceptionErrorHandler) { _status ->
                UniffiLib.uniffi_dalvovio_fn_method_core_write_test_file(it,
                    FfiConverterString.lower(`root`),_status)
            }
        }
    }

    
    companion object {
        
        /**
         * Builds a Core asynchronously. The native constructor returns a future that is driven
         * with the pointer-typed poll, complete, free and cancel functions. The completed pointer
         * is lifted into a Core by FfiConverterTypeCore, and the !! makes a null result throw.
         */
        @Throws(CoreException::class, CancellationException::class)
        suspend fun `start`(`eventHandler`: EventHandler, `options`: CoreOptions): Core {
            return uniffiRustCallAsync(
            UniffiLib.uniffi_dalvovio_fn_constructor_core_start(
                    FfiConverterTypeEventHandler.lower(`eventHandler`),
                    FfiConverterTypeCoreOptions.lower(`options`)
            ),
            { future, callback, continuation -> UniffiLib.ffi_dalvovio_rust_future_poll_pointer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_dalvovio_rust_future_complete_pointer(future, continuation) },
            { future -> UniffiLib.ffi_dalvovio_rust_future_free_pointer(future) },
            { future -> UniffiLib.ffi_dalvovio_rust_future_cancel_pointer(future) },
            { pointer -> FfiConverterTypeCore.lift(pointer!!) },
            CoreExceptionErrorHandler,
        )
        }
        
    }
    

}
