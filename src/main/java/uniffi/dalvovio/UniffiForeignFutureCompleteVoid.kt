/*
 * A module-internal JNA callback that native code calls with callbackData and a by-value void
 * result struct.
 */
package uniffi.dalvovio

import com.sun.jna.Callback

internal interface UniffiForeignFutureCompleteVoid : Callback {
    public fun callback(callbackData: Long, result: UniffiForeignFutureStructVoidStruct.UniffiByValue)
}
