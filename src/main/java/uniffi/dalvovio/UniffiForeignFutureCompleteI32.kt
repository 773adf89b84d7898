/*
 * JNA callback receiving callback data and a by-value I32 result struct.
 */
package uniffi.dalvovio

internal interface UniffiForeignFutureCompleteI32 : com.sun.jna.Callback {
    public fun callback(callbackData: Long,`result`: UniffiForeignFutureStructI32Struct.UniffiByValue,)
}
