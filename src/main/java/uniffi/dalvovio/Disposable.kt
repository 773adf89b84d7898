/*
 * Defines how values from the bindings release their native resources. close maps to destroy, so
 * use blocks work. RustBuffer gives ByValue a shorter name.
 */
package uniffi.dalvovio

/**
 * A value that holds native objects; destroy releases them.
 */
interface Disposable : AutoCloseable {
    fun destroy()

    override fun close() = destroy()

    companion object {
        // Destroys every Disposable among the values, and inside lists, sets and maps.
        fun destroy(vararg values: Any?) {
            // Any other value, including null and strings, is skipped. Lists and sets are copied
            // into arrays before recursing, so nested collections are walked too.
            for (value in values) {
                when (value) {
                    is Disposable -> value.destroy()
                    is Iterable<*> -> destroy(*value.toList().toTypedArray())
                    is Map<*, *> -> destroy(*value.values.toTypedArray())
                }
            }
        }
    }
}

object RustBuffer {
    typealias ByValue = RustBufferStruct.ByValue
}
