/*
 * Wraps a native error object as a Kotlin exception whose message is fetched from the native side
 * each time it is read. The pointer is freed once, either by destroy or by the cleaner when the
 * exception becomes unreachable. Every native call passes a fresh clone of the pointer, and
 * cloning throws after destroy.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The core's CoreError: an exception backed by a native object, whose text comes from message().
 */
open class CoreException(
    private val pointer: Pointer,
) : kotlin.Exception(), Disposable, CoreExceptionInterface {
    private val cleanable = UniffiLib.CLEANER.register(this, Destroyer(pointer))
    private val destroyed = AtomicBoolean(false)

    private class Destroyer(private val pointer: Pointer) : Disposable {
        override fun destroy() {
            uniffiRustCall { status ->
                UniffiLib.uniffi_dalvovio_fn_free_coreerror(pointer, status)
            }
        }
    }

    override fun destroy() {
        // compareAndSet lets only the first of repeated or concurrent destroy calls reach clean.
        if (destroyed.compareAndSet(false, true)) {
            cleanable.clean()
        }
    }

    fun uniffiClonePointer(): Pointer {
        check(!destroyed.get()) { "CoreException has already been destroyed" }
        return uniffiRustCall { status ->
            UniffiLib.uniffi_dalvovio_fn_clone_coreerror(pointer, status)
        }!!
    }

    override fun `message`(): kotlin.String = FfiConverterString.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_dalvovio_fn_method_coreerror_message(uniffiClonePointer(), status)
        }
    )

    /**
     * Reading message after destroy throws IllegalStateException from the clone check.
     */
    override val message: kotlin.String
        get() = message()
}
