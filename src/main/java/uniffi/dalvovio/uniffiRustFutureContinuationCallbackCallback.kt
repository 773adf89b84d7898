package uniffi.dalvovio

// Looks up the Kotlin continuation stored under `data` and resumes it with `pollResult`
internal object uniffiRustFutureContinuationCallbackCallback: UniffiRustFutureContinuationCallback {
    override fun callback(data: Long, pollResult: Byte) {
        // The entry is removed as it is resumed, because a continuation resumes once.
        uniffiContinuationHandleMap.remove(data).resumeWith(Result.success(pollResult))
    }
}
