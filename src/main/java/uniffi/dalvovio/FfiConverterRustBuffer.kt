package uniffi.dalvovio

// Converter for types that cross the FFI boundary inside a RustBuffer.
public interface FfiConverterRustBuffer<KotlinType> : FfiConverter<KotlinType, RustBufferStruct.ByValue> {
    /**
     * Lifting and lowering both go through a RustBuffer by default.
     */
    override fun lift(value: RustBufferStruct.ByValue): KotlinType = liftFromRustBuffer(value)
    override fun lower(value: KotlinType) = lowerIntoRustBuffer(value)
}
