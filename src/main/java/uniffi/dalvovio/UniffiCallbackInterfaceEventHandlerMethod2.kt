/*
 * JNA callback with the same shape as Method0 and Method1: handle, by-value model buffer,
 * out-return pointer and call status.
 */
package uniffi.dalvovio

internal interface UniffiCallbackInterfaceEventHandlerMethod2 : com.sun.jna.Callback {
    public fun callback(
        uniffiHandle: kotlin.Long,
        `model`: RustBufferStruct.ByValue,
        uniffiOutReturn: com.sun.jna.Pointer,
        uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    )
}
