/*
 * A JNA callback that native code calls with callbackData and a by-value Byte result struct.
 */
package uniffi.dalvovio

import com.sun.jna.Callback

public interface UniffiForeignFutureCompleteI8 : Callback {
    public fun callback(callbackData: Long, result: UniffiForeignFutureStructI8Struct.UniffiByValue)
}
