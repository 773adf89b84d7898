/*
 * JNA callback receiving callback data and a by-value I16 result struct.
 */
package uniffi.dalvovio

internal interface UniffiForeignFutureCompleteI16 : com.sun.jna.Callback {
    public fun callback(callbackData: Long,`result`: UniffiForeignFutureStructI16Struct.UniffiByValue,)
}
