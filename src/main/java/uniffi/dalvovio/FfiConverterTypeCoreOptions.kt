/*
 * Lays out CoreOptions in a ByteBuffer as two booleans, initLogging and then inMemory, followed by
 * the optional project directories, with each field handled by its own converter.
 */
package uniffi.dalvovio

object FfiConverterTypeCoreOptions: FfiConverterRustBuffer<CoreOptions> {
    override fun read(buf: ByteBuffer): CoreOptions {
        return CoreOptions(
            initLogging = FfiConverterBoolean.read(buf),
            inMemory = FfiConverterBoolean.read(buf),
            projectDirs = FfiConverterOptionalTypeProjectDirsOptions.read(buf),
        )
    }

    override fun allocationSize(value: CoreOptions) =
        (
            FfiConverterBoolean.allocationSize(value.initLogging) +
            FfiConverterBoolean.allocationSize(value.inMemory) +
            FfiConverterOptionalTypeProjectDirsOptions.allocationSize(value.projectDirs)
        )

    /**
     * The field order must match read exactly, because the layout has no tags. allocationSize sums
     * the same three fields.
     */
    override fun write(value: CoreOptions, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.initLogging, buf)
        FfiConverterBoolean.write(value.inMemory, buf)
        FfiConverterOptionalTypeProjectDirsOptions.write(value.projectDirs, buf)
    }
}
