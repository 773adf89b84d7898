/*
 * Exposes a class's simple name as a reflective property value, read from the receiver bound at
 * construction.
 */
package uniffi.dalvovio

import kotlin.jvm.internal.PropertyReference0Impl
import kotlin.reflect.KClass

/**
 * Bound property reference to the receiver's [KClass.simpleName].
 */
class CoreCallWithPointer2(receiver: Any?) :
    PropertyReference0Impl(receiver, KClass::class.java, "simpleName", "getSimpleName()Ljava/lang/String;", 0) {
    /**
     * The cast fails with an exception if the receiver is null or not a KClass.
     */
    override fun get(): Any? = (receiver as KClass<*>).simpleName
}
