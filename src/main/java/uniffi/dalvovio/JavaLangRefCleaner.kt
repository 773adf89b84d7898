/*
 * Implements UniffiCleaner with one java.lang.ref.Cleaner, wrapping each disposable in
 * UniffiCleanerAction when its resource is registered.
 */
package uniffi.dalvovio

import java.lang.ref.Cleaner

internal class JavaLangRefCleaner : UniffiCleaner {
    private val cleaner = Cleaner.create()

    override fun register(resource: Any, disposable: Disposable): UniffiCleaner.Cleanable =
        JavaLangRefCleanable(cleaner.register(resource, UniffiCleanerAction(disposable)))
}
