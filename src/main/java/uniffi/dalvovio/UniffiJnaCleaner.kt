/*
 * Registers resources with JNA's shared cleaner and wraps each returned handle so callers only see
 * UniffiCleaner types.
 */
package uniffi.dalvovio

import com.sun.jna.internal.Cleaner

internal class UniffiJnaCleaner : UniffiCleaner {
    private val cleaner = Cleaner.getCleaner()

    override fun register(resource: Any, disposable: Disposable): UniffiCleaner.Cleanable {
        return UniffiJnaCleanable(
            cleaner.register(resource, UniffiCleanerAction(disposable))
        )
    }
}
