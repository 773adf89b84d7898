package uniffi.dalvovio

// Registers objects whose native resources are released by the given Disposable.
public interface UniffiCleaner {
    public fun interface Cleanable {
        public fun clean()
    }

    /**
     * The returned Cleanable lets a caller invoke clean explicitly when needed.
     */
    public fun register(
        resource: Any,
        disposable: Disposable,
    ): Cleanable

    public companion object
}
