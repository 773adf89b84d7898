package uniffi.dalvovio

import kotlin.contracts.contract

@OptIn(kotlin.contracts.ExperimentalContracts::class)
public inline fun <T: Disposable?, R> T.use(block: (T)->R): R {
    contract {
        callsInPlace(block, kotlin.contracts.InvocationKind.EXACTLY_ONCE)
    }

    return try {
        block(this)
    }
    finally {
        // A throwing destroy is swallowed, so it never replaces the block's result or exception.
        try {
            // N.B. our implementation is on the nullable type `Disposable?`.
            this?.destroy()
        } catch (e: Throwable) {
            // swallow
        }
    }
}
