/*
 * Converts a RecentServerModel to and from a byte buffer as endpointId, name and connectedAt in a
 * fixed order. read fills the constructor by position, so its two string reads must keep write's
 * order, or endpointId and name trade places.
 */
package uniffi.dalvovio

public object FfiConverterTypeRecentServerModel: FfiConverterRustBuffer<RecentServerModel> {
    override fun read(buffer: ByteBuffer): RecentServerModel {
        return RecentServerModel(
            FfiConverterString.read(buffer),
            FfiConverterString.read(buffer),
            FfiConverterULong.read(buffer),
        )
    }

    override fun allocationSize(value: RecentServerModel) = (
            FfiConverterString.allocationSize(value.`endpointId`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterULong.allocationSize(value.`connectedAt`)
    )

    override fun write(value: RecentServerModel, buffer: ByteBuffer) {
        FfiConverterString.write(value.`endpointId`, buffer)
        FfiConverterString.write(value.`name`, buffer)
        FfiConverterULong.write(value.`connectedAt`, buffer)
    }
}
