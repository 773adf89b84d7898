/*
 * Converts an index item to and from a byte buffer by handing each field to its own converter in a
 * fixed order: endpoint id, root, path, file size, then the optional download status.
 */
package uniffi.dalvovio

public object FfiConverterTypeIndexItemModel: FfiConverterRustBuffer<IndexItemModel> {
    override fun read(buffer: ByteBuffer): IndexItemModel {
        // Arguments are positional, so this read order must mirror the write order below or fields
        // shift into the wrong slots.
        return IndexItemModel(
            FfiConverterString.read(buffer),
            FfiConverterString.read(buffer),
            FfiConverterString.read(buffer),
            FfiConverterTypeFileSizeModel.read(buffer),
            FfiConverterOptionalTypeIndexItemDownloadStatusModel.read(buffer),
        )
    }

    /**
     * Must count every field that write emits, including the optional status, so the buffer sized
     * from it is large enough.
     */
    override fun allocationSize(value: IndexItemModel) = (
            FfiConverterString.allocationSize(value.endpointId) +
            FfiConverterString.allocationSize(value.root) +
            FfiConverterString.allocationSize(value.path) +
            FfiConverterTypeFileSizeModel.allocationSize(value.fileSize) +
            FfiConverterOptionalTypeIndexItemDownloadStatusModel.allocationSize(value.downloadStatus)
    )

    override fun write(value: IndexItemModel, buffer: ByteBuffer) {
            FfiConverterString.write(value.endpointId, buffer)
            FfiConverterString.write(value.root, buffer)
            FfiConverterString.write(value.path, buffer)
            FfiConverterTypeFileSizeModel.write(value.fileSize, buffer)
            FfiConverterOptionalTypeIndexItemDownloadStatusModel.write(value.downloadStatus, buffer)
    }
}
