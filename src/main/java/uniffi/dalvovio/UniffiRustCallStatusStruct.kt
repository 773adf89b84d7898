/*
 * Mirrors a native call-status record as a JNA structure holding a byte code and an error buffer;
 * the default constructors set the code to zero and use a default-constructed buffer.
 */
package uniffi.dalvovio

import com.sun.jna.Structure

/**
 * JNA lays out fields in this listed order, so the order must match the native record.
 */
@Structure.FieldOrder("code", "errorBuf")
public open class UniffiRustCallStatusStruct(
    @JvmField var code: Byte,
    @JvmField var errorBuf: RustBufferStruct.ByValue,
) : Structure() {
    // Default constructor required for JNA
    constructor() : this(code = 0.toByte(), errorBuf = RustBufferStruct.ByValue())

    /**
     * Passed directly as a struct value.
     */
    class ByValue(code: Byte, errorBuf: RustBufferStruct.ByValue) : UniffiRustCallStatusStruct(code, errorBuf), Structure.ByValue {
        constructor() : this(code = 0.toByte(), errorBuf = RustBufferStruct.ByValue())
    }

    /**
     * Passed as a pointer, so native code can write code and errorBuf back.
     */
    class ByReference(code: Byte, errorBuf: RustBufferStruct.ByValue) : UniffiRustCallStatusStruct(code, errorBuf), Structure.ByReference {
        constructor() : this(code = 0.toByte(), errorBuf = RustBufferStruct.ByValue())
    }
}
