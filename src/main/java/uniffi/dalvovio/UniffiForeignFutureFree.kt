/*
 * A JNA callback that native code calls with a single Long handle and that returns nothing.
 */
package uniffi.dalvovio

import com.sun.jna.Callback

public interface UniffiForeignFutureFree : Callback {
    public fun callback(handle: Long)
}
