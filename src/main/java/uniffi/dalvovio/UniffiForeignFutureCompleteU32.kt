/*
 * A JNA callback that native code calls with callbackData and a by-value Int result struct.
 */
package uniffi.dalvovio

import com.sun.jna.Callback

public interface UniffiForeignFutureCompleteU32 : Callback {
    public fun callback(callbackData: Long, result: UniffiForeignFutureStructU32Struct.UniffiByValue)
}
