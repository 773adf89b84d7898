/*
 * A native struct that pairs a Long handle with a nullable free callback, usable by pointer or,
 * through UniffiByValue, by value.
 */
package uniffi.dalvovio

import com.sun.jna.Structure

import kotlin.jvm.JvmField

@Structure.FieldOrder("handle", "free")
public open class UniffiForeignFutureStruct(
    @JvmField public var handle: Long,
    @JvmField public var free: UniffiForeignFutureFree?) : Structure() {

    public class UniffiByValue(handle: Long, free: UniffiForeignFutureFree?) : UniffiForeignFutureStruct(handle, free), Structure.ByValue {
    }

    /**
     * This is the no-argument form JNA needs to build instances; it starts with handle 0 and no
     * free callback.
     */
    public constructor() : this(0L, null)
}
