/*
 * Gives reflective read access to a class's simple name through a receiver fixed when the object
 * is constructed.
 */
package uniffi.dalvovio

import kotlin.jvm.internal.PropertyReference0Impl
import kotlin.reflect.KClass

/**
 * Bound property reference to the receiver's [KClass.simpleName].
 */
class CoreCallWithPointer1(receiver: Any?) :
    PropertyReference0Impl(receiver, KClass::class.java, "simpleName", "getSimpleName()Ljava/lang/String;", 0) {
    /**
     * The cast throws when the receiver is null or is not a KClass.
     */
    override fun get(): Any? = (receiver as KClass<*>).simpleName
}
