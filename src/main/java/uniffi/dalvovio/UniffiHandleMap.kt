package uniffi.dalvovio

import java.util.concurrent.ConcurrentHashMap
import kotlinx.atomicfu.atomic

/**
 * The UniffiHandleMap stores values by an opaque handle value. The values can
 * be retrieved by the handle.
 */
internal class UniffiHandleMap<T : Any> {
    private val map = ConcurrentHashMap<Long, T>()
    /**
     * Starting at 1 means handle 0 is never issued.
     */
    private val counter = atomic(1L)

    internal fun insert(obj: T): Long {
        // The atomic increment gives concurrent inserts distinct handles, and a removed handle is
        // never reused.
        val handle = counter.getAndAdd(1L)
        map[handle] = obj
        return handle
    }

    internal fun get(handle: Long): T {
        // An unknown or already removed handle throws instead of returning null.
        return map[handle] ?: throw InternalException("UniffiHandleMap.get: Invalid handle")
    }

    internal fun remove(handle: Long): T {
        return map.remove(handle) ?: throw InternalException("UniffiHandleMap.remove: Invalid handle")
    }

    internal val size: Int
        get() = map.size
}
