/*
 * Converts ClientModel records to and from a flat byte layout in a ByteBuffer by handing each of
 * its nine fields, in a fixed order, to that field's own converter. The layout carries no field
 * names or tags, so read, allocationSize and write must list the fields in the same order. Nested
 * values such as the client state and the optional index are encoded by their own converters.
 */
package uniffi.dalvovio

object FfiConverterTypeClientModel: FfiConverterRustBuffer<ClientModel> {
    override fun read(buf: ByteBuffer): ClientModel {
        return ClientModel(
            name = FfiConverterString.read(buf),
            endpointId = FfiConverterString.read(buf),
            connectedAt = FfiConverterULong.read(buf),
            state = FfiConverterTypeClientStateModel.read(buf),
            connectionType = FfiConverterString.read(buf),
            latencyMs = FfiConverterOptionalULong.read(buf),
            index = FfiConverterOptionalSequenceTypeIndexItemModel.read(buf),
            transferJobs = FfiConverterSequenceTypeTransferJobModel.read(buf),
            paused = FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Sums each field's size estimate, which can exceed the bytes actually written: a string
     * counts 4 length bytes plus 3 per UTF-16 unit, so a name of "ab" reserves 10 bytes though it
     * writes 6.
     */
    override fun allocationSize(value: ClientModel) =
        (
            FfiConverterString.allocationSize(value.name) +
            FfiConverterString.allocationSize(value.endpointId) +
            FfiConverterULong.allocationSize(value.connectedAt) +
            FfiConverterTypeClientStateModel.allocationSize(value.state) +
            FfiConverterString.allocationSize(value.connectionType) +
            FfiConverterOptionalULong.allocationSize(value.latencyMs) +
            FfiConverterOptionalSequenceTypeIndexItemModel.allocationSize(value.index) +
            FfiConverterSequenceTypeTransferJobModel.allocationSize(value.transferJobs) +
            FfiConverterBoolean.allocationSize(value.paused)
        )

    /**
     * The order here must mirror read, because swapping two string fields would decode each into
     * the other.
     */
    override fun write(value: ClientModel, buf: ByteBuffer) {
        FfiConverterString.write(value.name, buf)
        FfiConverterString.write(value.endpointId, buf)
        FfiConverterULong.write(value.connectedAt, buf)
        FfiConverterTypeClientStateModel.write(value.state, buf)
        FfiConverterString.write(value.connectionType, buf)
        FfiConverterOptionalULong.write(value.latencyMs, buf)
        FfiConverterOptionalSequenceTypeIndexItemModel.write(value.index, buf)
        FfiConverterSequenceTypeTransferJobModel.write(value.transferJobs, buf)
        FfiConverterBoolean.write(value.paused, buf)
    }
}
