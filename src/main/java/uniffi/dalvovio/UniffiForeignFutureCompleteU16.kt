/*
 * A JNA callback that native code calls with callbackData and a by-value Short result struct.
 */
package uniffi.dalvovio

import com.sun.jna.Callback

public interface UniffiForeignFutureCompleteU16 : Callback {
    public fun callback(callbackData: Long, result: UniffiForeignFutureStructU16Struct.UniffiByValue)
}
