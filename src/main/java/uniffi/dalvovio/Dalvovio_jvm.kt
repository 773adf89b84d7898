/*
 * Bridges Kotlin and a native Rust library through JNA: it converts pointers and buffers, turns
 * call-status codes into exceptions, and wraps the library's exported functions. Synchronous calls
 * run a lambda against a status struct through uniffiRustCallWithError, which throws unless the
 * status reports success. Async calls go through uniffiRustCallAsync, which polls a Rust future
 * and parks a continuation in uniffiContinuationHandleMap between polls, then completes and frees
 * the future. Calls in the other direction, where Rust invokes Kotlin code, use the
 * uniffiTraitInterfaceCall variants, which write failures into the status instead of throwing. The
 * uniffiSetValue overloads copy fields between the by-reference and by-value forms of each struct.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

public val NullPointer: Pointer? = Pointer.NULL

/**
 * uniffiCheckCallStatus maps 0 to a normal return, 1 to an error lifted by the handler, and 2 to
 * InternalException; any other value also becomes InternalException, with the code in its message.
 */
public const val UNIFFI_CALL_SUCCESS: Byte = 0.toByte()
public const val UNIFFI_CALL_ERROR: Byte = 1.toByte()
public const val UNIFFI_CALL_UNEXPECTED_ERROR: Byte = 2.toByte()
public const val IDX_CALLBACK_FREE: Int = 0
public const val UNIFFI_CALLBACK_SUCCESS: Int = 0
public const val UNIFFI_CALLBACK_ERROR: Int = 1
public const val UNIFFI_CALLBACK_UNEXPECTED_ERROR: Int = 2
/**
 * uniffiRustCallAsync polls again for every result except READY, so MAYBE_READY and any unknown
 * value both lead to another poll.
 */
public const val UNIFFI_RUST_FUTURE_POLL_READY: Byte = 0.toByte()
public const val UNIFFI_RUST_FUTURE_POLL_MAYBE_READY: Byte = 1.toByte()
/**
 * Holds suspended continuations under Long handles; uniffiRustCallAsync inserts one on each poll,
 * and the handle is the only thing pollFunc receives to identify it.
 */
internal val uniffiContinuationHandleMap = UniffiHandleMap<CancellableContinuation<Byte>>()

/**
 * Returns the raw native address; toPointer wraps such a Long back into a Pointer, so the two
 * round-trip the same address.
 */
public fun Pointer.toLong(): Long {
    return Pointer.nativeValue(this)
}

public fun Long.toPointer(): Pointer {
    return Pointer(this)
}

/**
 * Only the pointer and the two sizes are copied, so afterwards both structs describe the same
 * native memory and no bytes are duplicated.
 */
public fun RustBufferStruct.setValue(array: RustBufferStruct.ByValue) {
    this.data = array.data
    this.len = array.len
    this.capacity = array.capacity
}

/**
 * The view aliases native memory instead of copying it. A length of 3_000_000_000 fails the
 * require with IllegalArgumentException. A null data pointer yields null, whatever len says.
 */
public fun RustBufferStruct.asByteBuffer(): ByteBuffer? {
    require(this.len <= Int.MAX_VALUE) {
        val length = this.len
        "cannot handle RustBuffer longer than Int.MAX_VALUE bytes: length is ${length}"
    }
    val byteBuffer = this.data?.getByteBuffer(0, this.len)
    return byteBuffer?.let { ByteBuffer(it) }
}

/**
 * Same checks and aliasing as the by-reference version, applied to the by-value struct.
 */
public fun RustBufferStruct.ByValue.asByteBuffer(): ByteBuffer? {
    require(this.len <= Int.MAX_VALUE) {
        val length = this.len
        "cannot handle RustBuffer longer than Int.MAX_VALUE bytes: length is ${length}"
    }
    val byteBuffer = this.data?.getByteBuffer(0, this.len)
    return byteBuffer?.let { ByteBuffer(it) }
}

public fun UniffiRustCallStatusStruct.ByReference.isSuccess(): Boolean {
    // code is a Byte, like the status constants, so they are compared directly.
    return code == UNIFFI_CALL_SUCCESS
}

public fun UniffiRustCallStatusStruct.ByReference.isError(): Boolean {
    return code == UNIFFI_CALL_ERROR
}

public fun UniffiRustCallStatusStruct.ByReference.isPanic(): Boolean {
    return code == UNIFFI_CALL_UNEXPECTED_ERROR
}

/**
 * The by-value checks mirror the by-reference ones, because both forms carry the same code field.
 */
public fun UniffiRustCallStatusStruct.ByValue.isSuccess(): Boolean {
    return code == UNIFFI_CALL_SUCCESS
}

public fun UniffiRustCallStatusStruct.ByValue.isError(): Boolean {
    return code == UNIFFI_CALL_ERROR
}

public fun UniffiRustCallStatusStruct.ByValue.isPanic(): Boolean {
    return code == UNIFFI_CALL_UNEXPECTED_ERROR
}

/**
 * The callback runs first and its result is held back until the status has been checked. On error
 * or panic that result is dropped and only the exception leaves this function.
 */
internal inline fun<U, E: Exception> uniffiRustCallWithError(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    crossinline callback: (UniffiRustCallStatusStruct.ByReference) -> U): U {
    return UniffiRustCallStatusHelper.withReference { status ->
        val returnValue = callback(status)
        uniffiCheckCallStatus(errorHandler, status)
        returnValue
    }
}

/**
 * Returns normally only for success. On a panic the error buffer is read as a string message, and
 * an empty buffer gets the fixed text instead.
 */
public fun <E: Exception> uniffiCheckCallStatus(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    status: UniffiRustCallStatusStruct.ByReference
) {
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        // The handler decides how the error buffer's bytes become an exception of type E.
        throw errorHandler.lift(status.errorBuf)
    } else if (status.isPanic()) {
        // A panic may arrive without a message in the error buffer.
        if (status.errorBuf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.errorBuf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        // Reached for any code outside the three known constants, such as 3.
        throw InternalException("Unknown rust call status: ${status.code}")
    }
}

// Rust call whose CALL_ERROR is lifted by the given handler.
internal inline fun<U, E: Exception> uniffiRustCall(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    crossinline callback: (UniffiRustCallStatusStruct.ByReference) -> U): U = uniffiRustCallWithError(errorHandler, callback)

// Rust call that is not expected to return a CALL_ERROR.
internal inline fun<U> uniffiRustCall(crossinline callback: (UniffiRustCallStatusStruct.ByReference) -> U): U {
    return uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
}

// Runs a foreign-implemented trait call; any exception is reported to Rust as an unexpected error.
internal inline fun<T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatusStruct.ByReference,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    // Exceptions thrown by either makeCall or writeReturn are caught, but a thrown Error is not,
    // so it propagates. On success the status code is left as the caller set it.
    try {
        writeReturn(makeCall())
    } catch(e: kotlin.Exception) {
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        // e.toString() gives the exception's class name followed by its message, if it has one.
        callStatus.errorBuf = FfiConverterString.lower(e.toString())
    }
}

// Like uniffiTraitInterfaceCall, but exceptions of type E are reported as
// expected errors, lowered through lowerError.
internal inline fun<T, reified E : Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatusStruct.ByReference,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBufferStruct.ByValue
) {
    try {
        writeReturn(makeCall())
    } catch(e: kotlin.Exception) {
        // The reified E makes this runtime type check possible. Exceptions that match are lowered
        // as expected errors, and all others are lowered as unexpected errors.
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.errorBuf = lowerError(e)
        } else {
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.errorBuf = FfiConverterString.lower(e.toString())
        }
    }
}

/**
 * Each overload copies every field from the other struct, so a by-reference struct can take the
 * contents of a by-value one or of another by-reference one.
 */
public fun UniffiForeignFutureStruct.uniffiSetValue(other: UniffiForeignFutureStruct) {
    this.handle = other.handle
    this.free = other.free
}
public fun UniffiForeignFutureStruct.uniffiSetValue(other: UniffiForeignFutureStruct.UniffiByValue) {
    this.handle = other.handle
    this.free = other.free
}
/**
 * One pair of overloads exists per return type; each copies the return value together with its
 * call status.
 */
internal fun UniffiForeignFutureStructU8Struct.uniffiSetValue(other: UniffiForeignFutureStructU8Struct) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
internal fun UniffiForeignFutureStructU8Struct.uniffiSetValue(other: UniffiForeignFutureStructU8Struct.UniffiByValue) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructI8Struct.uniffiSetValue(other: UniffiForeignFutureStructI8Struct) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructI8Struct.uniffiSetValue(other: UniffiForeignFutureStructI8Struct.UniffiByValue) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructU16Struct.uniffiSetValue(other: UniffiForeignFutureStructU16Struct) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructU16Struct.uniffiSetValue(other: UniffiForeignFutureStructU16Struct.UniffiByValue) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructI16Struct.uniffiSetValue(other: UniffiForeignFutureStructI16Struct) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructI16Struct.uniffiSetValue(other: UniffiForeignFutureStructI16Struct.UniffiByValue) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructU32Struct.uniffiSetValue(other: UniffiForeignFutureStructU32Struct) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructU32Struct.uniffiSetValue(other: UniffiForeignFutureStructU32Struct.UniffiByValue) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructI32Struct.uniffiSetValue(other: UniffiForeignFutureStructI32Struct) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructI32Struct.uniffiSetValue(other: UniffiForeignFutureStructI32Struct.UniffiByValue) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructU64Struct.uniffiSetValue(other: UniffiForeignFutureStructU64Struct) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructU64Struct.uniffiSetValue(other: UniffiForeignFutureStructU64Struct.UniffiByValue) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructI64Struct.uniffiSetValue(other: UniffiForeignFutureStructI64Struct) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructI64Struct.uniffiSetValue(other: UniffiForeignFutureStructI64Struct.UniffiByValue) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructF32Struct.uniffiSetValue(other: UniffiForeignFutureStructF32Struct) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructF32Struct.uniffiSetValue(other: UniffiForeignFutureStructF32Struct.UniffiByValue) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructF64Struct.uniffiSetValue(other: UniffiForeignFutureStructF64Struct) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructF64Struct.uniffiSetValue(other: UniffiForeignFutureStructF64Struct.UniffiByValue) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructPointerStruct.uniffiSetValue(other: UniffiForeignFutureStructPointerStruct) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructPointerStruct.uniffiSetValue(other: UniffiForeignFutureStructPointerStruct.UniffiByValue) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructRustBufferStruct.uniffiSetValue(other: UniffiForeignFutureStructRustBufferStruct) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
public fun UniffiForeignFutureStructRustBufferStruct.uniffiSetValue(other: UniffiForeignFutureStructRustBufferStruct.UniffiByValue) {
    this.returnValue = other.returnValue
    this.callStatus = other.callStatus
}
/**
 * The void variant has no return value, so only the call status is copied.
 */
internal fun UniffiForeignFutureStructVoidStruct.uniffiSetValue(other: UniffiForeignFutureStructVoidStruct) {
    this.callStatus = other.callStatus
}
internal fun UniffiForeignFutureStructVoidStruct.uniffiSetValue(other: UniffiForeignFutureStructVoidStruct.UniffiByValue) {
    this.callStatus = other.callStatus
}
/**
 * Copies the three event slots and the free slot, so the receiver dispatches to the same functions
 * as the source.
 */
internal fun UniffiVTableCallbackInterfaceEventHandlerStruct.uniffiSetValue(other: UniffiVTableCallbackInterfaceEventHandlerStruct) {
    this.`onLibraryModelSnapshot` = other.`onLibraryModelSnapshot`
    this.`onNodeModelSnapshot` = other.`onNodeModelSnapshot`
    this.`onStatsModelSnapshot` = other.`onStatsModelSnapshot`
    this.uniffiFree = other.uniffiFree
}
internal fun UniffiVTableCallbackInterfaceEventHandlerStruct.uniffiSetValue(other: UniffiVTableCallbackInterfaceEventHandlerStruct.UniffiByValue) {
    this.`onLibraryModelSnapshot` = other.`onLibraryModelSnapshot`
    this.`onNodeModelSnapshot` = other.`onNodeModelSnapshot`
    this.`onStatsModelSnapshot` = other.`onStatsModelSnapshot`
    this.uniffiFree = other.uniffiFree
}

@Synchronized
internal fun findLibraryName(componentName: kotlin.String): kotlin.String {
    // For componentName "dalvovio" this reads the system property
    // uniffi.component.dalvovio.libraryOverride. When it is set, its value replaces the default
    // library name.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "dalvovio"
}

/**
 * A Kotlin object initialises once per class loader, so calls after the first do no further work.
 */
public fun uniffiEnsureInitialized() {
    // Accessing the object loads the native library.
    UniffiLib
}

/**
 * Only ClassNotFoundException triggers the fallback; any other failure in building
 * JavaLangRefCleaner propagates.
 */
internal fun UniffiCleaner.Companion.create(): UniffiCleaner {
    return try {
        JavaLangRefCleaner()
    } catch(e: ClassNotFoundException) {
        // java.lang.ref.Cleaner is unavailable; fall back to the JNA cleaner.
        UniffiJnaCleaner()
    }
}

/**
 * The status is checked before the string is lifted, so lift only ever sees a buffer from a
 * successful call.
 */
public fun getDeviceName(): kotlin.String {
    return FfiConverterString.lift(
        uniffiRustCall { uniffiRustCallStatus ->
            UniffiLib.uniffi_dalvovio_fn_func_get_device_name(uniffiRustCallStatus)
        }
    )
}

/**
 * Each log call lowers the message into a fresh buffer and ignores the native return value. The
 * log functions that follow differ only in the native function they call.
 */
public fun logDebug(message: kotlin.String) {
    uniffiRustCall { uniffiRustCallStatus ->
        UniffiLib.uniffi_dalvovio_fn_func_log_debug(FfiConverterString.lower(message), uniffiRustCallStatus)
    }
}

public fun logError(message: kotlin.String) {
    uniffiRustCall { uniffiRustCallStatus ->
        UniffiLib.uniffi_dalvovio_fn_func_log_error(FfiConverterString.lower(message), uniffiRustCallStatus)
    }
}

public fun logInfo(message: kotlin.String) {
    uniffiRustCall { uniffiRustCallStatus ->
        UniffiLib.uniffi_dalvovio_fn_func_log_info(FfiConverterString.lower(message), uniffiRustCallStatus)
    }
}

public fun logTrace(message: kotlin.String) {
    uniffiRustCall { uniffiRustCallStatus ->
        UniffiLib.uniffi_dalvovio_fn_func_log_trace(FfiConverterString.lower(message), uniffiRustCallStatus)
    }
}

public fun logWarn(message: kotlin.String) {
    uniffiRustCall { uniffiRustCallStatus ->
        UniffiLib.uniffi_dalvovio_fn_func_log_warn(FfiConverterString.lower(message), uniffiRustCallStatus)
    }
}

/**
 * CoreExceptionErrorHandler turns a CALL_ERROR into CoreException. A successful call may still
 * return null, because the lifted type is optional.
 */
@Throws(CoreException::class)
public fun parseTranscodeFormat(s: kotlin.String): TranscodeFormat? {
    return FfiConverterOptionalTypeTranscodeFormat.lift(
        uniffiRustCallWithError(CoreExceptionErrorHandler) { uniffiRustCallStatus ->
            UniffiLib.uniffi_dalvovio_fn_func_parse_transcode_format(FfiConverterString.lower(s), uniffiRustCallStatus)
        }
    )
}

/**
 * The native future is created while the arguments are evaluated, before uniffiRustCallAsync
 * switches to the IO dispatcher. The rust_buffer poll, complete, free and cancel variants are used
 * because the string comes back as a buffer.
 */
@Throws(CoreException::class, CancellationException::class)
public suspend fun pickFolder(): kotlin.String {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_dalvovio_fn_func_pick_folder(),
        { future, callback, continuation ->
            UniffiLib.ffi_dalvovio_rust_future_poll_rust_buffer(future, callback, continuation)
        },
        { future, continuation -> UniffiLib.ffi_dalvovio_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_dalvovio_rust_future_free_rust_buffer(future) },
        { future -> UniffiLib.ffi_dalvovio_rust_future_cancel_rust_buffer(future) },
        { FfiConverterString.lift(it) },
        CoreExceptionErrorHandler,
    )
}

/**
 * Same future protocol as pickFolder; only the lift differs, turning the buffer into a list of
 * strings.
 */
@Throws(CoreException::class, CancellationException::class)
public suspend fun pickFolders(): List<kotlin.String> {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_dalvovio_fn_func_pick_folders(),
        { future, callback, continuation ->
            UniffiLib.ffi_dalvovio_rust_future_poll_rust_buffer(future, callback, continuation)
        },
        { future, continuation -> UniffiLib.ffi_dalvovio_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_dalvovio_rust_future_free_rust_buffer(future) },
        { future -> UniffiLib.ffi_dalvovio_rust_future_cancel_rust_buffer(future) },
        { FfiConverterSequenceString.lift(it) },
        CoreExceptionErrorHandler,
    )
}

/**
 * The result comes back through a lift of the native value to Boolean, and that happens only after
 * the status check passes.
 */
public fun validateLicense(licenseKey: kotlin.String): kotlin.Boolean {
    return FfiConverterBoolean.lift(
        uniffiRustCall { uniffiRustCallStatus ->
            UniffiLib.uniffi_dalvovio_fn_func_validate_license(FfiConverterString.lower(licenseKey), uniffiRustCallStatus)
        }
    )
}

/**
 * Takes ownership of rustFuture: the future is polled until it reports ready, completed under a
 * status check, lifted, and always freed. The function parameters let one loop serve every return
 * type.
 */
public suspend fun <T, F, E : Exception> uniffiRustCallAsync(
    rustFuture: Long,
    pollFunc: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit,
    completeFunc: (Long, UniffiRustCallStatusStruct.ByReference) -> F,
    freeFunc: (Long) -> Unit,
    cancelFunc: (Long) -> Unit,
    liftFunc: (F) -> T,
    errorHandler: UniffiRustCallStatusErrorHandler<E>
): T {
    // Polling and completion run on the IO dispatcher, so blocking native calls do not occupy the
    // caller's thread.
    return withContext(Dispatchers.IO) {
        try {
            // Poll until the Rust future reports that it is ready.
            do {
                // Each iteration suspends on a new continuation under a new handle until it is
                // resumed with a poll byte.
                val pollResult = suspendCancellableCoroutine<Byte> { continuation ->
                    val handle = uniffiContinuationHandleMap.insert(continuation)
                    // The cancel hook is registered before polling starts. Cancelling the
                    // coroutine asks Rust to cancel the future, while the finally block still
                    // frees it.
                    continuation.invokeOnCancellation { cancelFunc(rustFuture) }
                    pollFunc(rustFuture, uniffiRustFutureContinuationCallbackCallback, handle)
                }
            } while (pollResult != UNIFFI_RUST_FUTURE_POLL_READY)

            // completeFunc runs under the same status check as synchronous calls, so an error is
            // thrown through errorHandler and liftFunc runs only on success.
            return@withContext liftFunc(
                uniffiRustCallWithError(errorHandler) { status -> completeFunc(rustFuture, status) }
            )
        } finally {
            // Runs once on success, on error and on cancellation alike, so the future is freed
            // exactly once for each call.
            freeFunc(rustFuture)
        }
    }
}
