/*
 * Converts ProjectDirsOptions to and from a byte buffer as two strings, dataDir then cacheDir.
 * Both fields share a type, so swapping the order in read or write would exchange the directories
 * without any error.
 */
package uniffi.dalvovio

public object FfiConverterTypeProjectDirsOptions: FfiConverterRustBuffer<ProjectDirsOptions> {
    override fun read(buffer: ByteBuffer): ProjectDirsOptions {
        return ProjectDirsOptions(
            FfiConverterString.read(buffer),
            FfiConverterString.read(buffer),
        )
    }

    override fun allocationSize(value: ProjectDirsOptions) = (
            FfiConverterString.allocationSize(value.`dataDir`) +
            FfiConverterString.allocationSize(value.`cacheDir`)
    )

    override fun write(value: ProjectDirsOptions, buffer: ByteBuffer) {
        FfiConverterString.write(value.`dataDir`, buffer)
        FfiConverterString.write(value.`cacheDir`, buffer)
    }
}
