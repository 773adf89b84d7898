/*
 * JNA callback that native code can call with a single Long handle.
 */
package uniffi.dalvovio

internal interface UniffiCallbackInterfaceFree : com.sun.jna.Callback {
    public fun callback(`handle`: kotlin.Long)
}
