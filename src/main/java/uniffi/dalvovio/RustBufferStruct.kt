/*
 * Describes a buffer's native layout for JNA (capacity, used length, data pointer), with
 * subclasses for passing it by value or by reference.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer
import com.sun.jna.Structure

/**
 * JNA lays out the native fields in this order, which the native struct must match.
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBufferStruct(
    @JvmField var capacity: Long,
    @JvmField var len: Long,
    @JvmField var data: Pointer?,
) : Structure() {
    constructor() : this(0.toLong(), 0.toLong(), null)
    class ByValue(capacity: Long, len: Long, data: Pointer?) : RustBufferStruct(capacity, len, data), Structure.ByValue {
        constructor() : this(0.toLong(), 0.toLong(), null)
    }
    class ByReference(capacity: Long, len: Long, data: Pointer?) : RustBufferStruct(capacity, len, data), Structure.ByReference {
        constructor() : this(0.toLong(), 0.toLong(), null)
    }
}
