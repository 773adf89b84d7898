/*
 * A JNA callback that native code calls with callbackData and a by-value Long result struct.
 */
package uniffi.dalvovio

import com.sun.jna.Callback

public interface UniffiForeignFutureCompleteI64 : Callback {
    public fun callback(callbackData: Long, result: UniffiForeignFutureStructI64Struct.UniffiByValue)
}
