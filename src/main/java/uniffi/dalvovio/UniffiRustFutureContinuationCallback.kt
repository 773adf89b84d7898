/*
 * Declares the JNA callback that native code invokes with a data handle and a poll-result byte.
 */
package uniffi.dalvovio

public interface UniffiRustFutureContinuationCallback: com.sun.jna.Callback {
    public fun callback(`data`: Long, `pollResult`: Byte,)
}
