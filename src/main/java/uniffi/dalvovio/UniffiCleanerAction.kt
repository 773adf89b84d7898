/*
 * Runnable whose run calls destroy on the Disposable it holds.
 */
package uniffi.dalvovio

internal class UniffiCleanerAction(
    
    private val disposable: Disposable
    
    ): Runnable {
    override fun run() {
        disposable.destroy()
    }
}
