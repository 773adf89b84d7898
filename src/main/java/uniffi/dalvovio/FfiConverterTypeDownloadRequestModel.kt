/*
 * Serializes a download request into a shared byte buffer as three strings (endpoint id, then
 * root, then path) and rebuilds it by reading them back in that order.
 */
package uniffi.dalvovio

public object FfiConverterTypeDownloadRequestModel: FfiConverterRustBuffer<DownloadRequestModel> {
    override fun read(buffer: ByteBuffer): DownloadRequestModel {
        return DownloadRequestModel(
            FfiConverterString.read(buffer),
            FfiConverterString.read(buffer),
            FfiConverterString.read(buffer),
        )
    }

    /**
     * Sums the three string sizes so a buffer can be sized before write runs.
     */
    override fun allocationSize(value: DownloadRequestModel) = (
            FfiConverterString.allocationSize(value.endpointId) +
            FfiConverterString.allocationSize(value.root) +
            FfiConverterString.allocationSize(value.path)
    )

    override fun write(value: DownloadRequestModel, buffer: ByteBuffer) {
            FfiConverterString.write(value.endpointId, buffer)
            FfiConverterString.write(value.root, buffer)
            FfiConverterString.write(value.path, buffer)
    }
}
