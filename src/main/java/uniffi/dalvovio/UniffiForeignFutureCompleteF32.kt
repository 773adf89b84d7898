/*
 * JNA callback receiving callback data and a by-value F32 result struct.
 */
package uniffi.dalvovio

internal interface UniffiForeignFutureCompleteF32 : com.sun.jna.Callback {
    fun callback(
        callbackData: Long,
        result: UniffiForeignFutureStructF32Struct.UniffiByValue,
    )
}
