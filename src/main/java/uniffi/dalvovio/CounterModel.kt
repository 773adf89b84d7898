/*
 * Holds a pointer to a native counter and reads its current value through it. The pointer is freed
 * once, by destroy or by the cleaner, and after destroy get throws from the clone check.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A live counter kept by the core (bytes sent, transcodes queued, ...); get() reads its value now.
 */
open class CounterModel(private val pointer: Pointer) : Disposable {
    private val cleanable = UniffiLib.CLEANER.register(this, Destroyer(pointer))
    private val destroyed = AtomicBoolean(false)

    /**
     * Creates a new native counter that starts at n, and the !! turns a null pointer from the call
     * into a NullPointerException.
     */
    constructor(n: ULong) : this(
        uniffiRustCall { status ->
            UniffiLib.uniffi_dalvovio_fn_constructor_countermodel_new(
                FfiConverterULong.lower(n),
                status,
            )
        }!!
    )

    private class Destroyer(private val pointer: Pointer) : Disposable {
        override fun destroy() {
            uniffiRustCall { status ->
                UniffiLib.uniffi_dalvovio_fn_free_countermodel(pointer, status)
            }
        }
    }

    override fun destroy() {
        if (destroyed.compareAndSet(false, true)) {
            cleanable.clean()
        }
    }

    fun uniffiClonePointer(): Pointer {
        check(!destroyed.get()) { "CounterModel has already been destroyed" }
        return uniffiRustCall { status ->
            UniffiLib.uniffi_dalvovio_fn_clone_countermodel(pointer, status)
        }!!
    }

    /**
     * Each call clones the pointer and crosses into native code, so a poller pays that cost on
     * every read.
     */
    fun get(): ULong = FfiConverterULong.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_dalvovio_fn_method_countermodel_get(uniffiClonePointer(), status)
        }
    )
}
