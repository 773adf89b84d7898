/*
 * A JNA callback that native code calls with callbackData and a by-value nullable-Pointer result
 * struct.
 */
package uniffi.dalvovio

import com.sun.jna.Callback

public interface UniffiForeignFutureCompletePointer : Callback {
    public fun callback(callbackData: Long, result: UniffiForeignFutureStructPointerStruct.UniffiByValue)
}
