/*
 * Converts a LibraryRootModel to and from a byte buffer as name, path and numFiles in that fixed
 * order. read rebuilds the record by position, so read, allocationSize and write must keep the
 * same three-step sequence.
 */
package uniffi.dalvovio

public object FfiConverterTypeLibraryRootModel: FfiConverterRustBuffer<LibraryRootModel> {
    override fun read(buffer: ByteBuffer): LibraryRootModel {
        return LibraryRootModel(
            FfiConverterString.read(buffer),
            FfiConverterString.read(buffer),
            FfiConverterULong.read(buffer),
        )
    }

    override fun allocationSize(value: LibraryRootModel) = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`path`) +
            FfiConverterULong.allocationSize(value.`numFiles`)
    )

    override fun write(value: LibraryRootModel, buffer: ByteBuffer) {
        FfiConverterString.write(value.`name`, buffer)
        FfiConverterString.write(value.`path`, buffer)
        FfiConverterULong.write(value.`numFiles`, buffer)
    }
}
