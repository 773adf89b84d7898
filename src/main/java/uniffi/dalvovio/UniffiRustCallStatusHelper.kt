/*
 * Supplies call-status structs: a by-value instance, or a fresh default by-reference instance
 * handed to a block.
 */
package uniffi.dalvovio

internal object UniffiRustCallStatusHelper {
    fun allocValue() = UniffiRustCallStatusStruct.ByValue()
    fun <U> withReference(block: (UniffiRustCallStatusStruct.ByReference) -> U): U {
        val status = UniffiRustCallStatusStruct.ByReference()

        return block(status)
    }
}
