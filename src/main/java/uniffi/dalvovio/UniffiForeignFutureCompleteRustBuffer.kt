/*
 * A JNA callback that native code calls with callbackData and a by-value struct that embeds a
 * RustBuffer result.
 */
package uniffi.dalvovio

import com.sun.jna.Callback

public interface UniffiForeignFutureCompleteRustBuffer : Callback {
    public fun callback(callbackData: Long, result: UniffiForeignFutureStructRustBufferStruct.UniffiByValue)
}
