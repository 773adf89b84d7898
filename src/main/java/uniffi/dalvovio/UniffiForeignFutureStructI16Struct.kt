/*
 * A native struct holding a Short return value followed by a call status, with a nested subclass
 * that JNA passes by value.
 */
package uniffi.dalvovio

import com.sun.jna.Structure

import kotlin.jvm.JvmField

@Structure.FieldOrder("returnValue", "callStatus")
public open class UniffiForeignFutureStructI16Struct(
    @JvmField public var returnValue: Short,
    @JvmField public var callStatus: UniffiRustCallStatusStruct.ByValue) : Structure() {

    /**
     * Structure.ByValue makes JNA copy the whole struct inline in calls and callbacks instead of
     * passing a pointer to it.
     */
    public class UniffiByValue(returnValue: Short, callStatus: UniffiRustCallStatusStruct.ByValue) : UniffiForeignFutureStructI16Struct(returnValue, callStatus), Structure.ByValue {
    }

    public constructor() : this(0.toShort(), UniffiRustCallStatusHelper.allocValue())
}
