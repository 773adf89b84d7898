/*
 * Converts a ServerModel to and from a byte buffer as seven fields in a fixed order: strings, an
 * unsigned timestamp, a nested state value, an optional latency and a list of transfer jobs.
 * allocationSize, write and read walk the same order, so a change to any one must be mirrored in
 * the other two.
 */
package uniffi.dalvovio

public object FfiConverterTypeServerModel: FfiConverterRustBuffer<ServerModel> {
    override fun read(buffer: ByteBuffer): ServerModel {
        return ServerModel(
            FfiConverterString.read(buffer),
            FfiConverterString.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterTypeServerStateModel.read(buffer),
            FfiConverterString.read(buffer),
            FfiConverterOptionalULong.read(buffer),
            FfiConverterSequenceTypeTransferJobModel.read(buffer),
        )
    }

    override fun allocationSize(value: ServerModel) = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`endpointId`) +
            FfiConverterULong.allocationSize(value.`connectedAt`) +
            FfiConverterTypeServerStateModel.allocationSize(value.`state`) +
            FfiConverterString.allocationSize(value.`connectionType`) +
            FfiConverterOptionalULong.allocationSize(value.`latencyMs`) +
            FfiConverterSequenceTypeTransferJobModel.allocationSize(value.`transferJobs`)
    )

    override fun write(value: ServerModel, buffer: ByteBuffer) {
        FfiConverterString.write(value.`name`, buffer)
        FfiConverterString.write(value.`endpointId`, buffer)
        FfiConverterULong.write(value.`connectedAt`, buffer)
        // state is encoded inline between connectedAt and connectionType, so its converter must
        // read back exactly what it wrote.
        FfiConverterTypeServerStateModel.write(value.`state`, buffer)
        FfiConverterString.write(value.`connectionType`, buffer)
        // latencyMs is nullable and goes through the optional converter, which handles both the
        // null and present cases.
        FfiConverterOptionalULong.write(value.`latencyMs`, buffer)
        FfiConverterSequenceTypeTransferJobModel.write(value.`transferJobs`, buffer)
    }
}
