/*
 * A module-internal JNA callback that native code calls with callbackData and a by-value U8 result
 * struct.
 */
package uniffi.dalvovio

import com.sun.jna.Callback

internal interface UniffiForeignFutureCompleteU8 : Callback {
    public fun callback(callbackData: Long, result: UniffiForeignFutureStructU8Struct.UniffiByValue)
}
