/*
 * JNA struct holding a length and then a data pointer; ByValue passes it by value.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer
import com.sun.jna.Structure

@Structure.FieldOrder("len", "data")
open class ForeignBytesStruct : Structure() {
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    class ByValue: ForeignBytesStruct(), Structure.ByValue
}
