/*
 * Reads and writes a TrustedNodeModel in a byte buffer as three fields in a row: endpoint id, name
 * and an optional connection time. Each field is handled by its own converter.
 */
package uniffi.dalvovio

object FfiConverterTypeTrustedNodeModel: FfiConverterRustBuffer<TrustedNodeModel> {
    override fun read(buffer: ByteBuffer): TrustedNodeModel {
        return TrustedNodeModel(
            FfiConverterString.read(buffer),
            FfiConverterString.read(buffer),
            FfiConverterOptionalULong.read(buffer),
        )
    }

    override fun allocationSize(value: TrustedNodeModel) = (
            FfiConverterString.allocationSize(value.`endpointId`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterOptionalULong.allocationSize(value.`connectedAt`)
    )

    /**
     * Fields must be written in the order read expects, or every later field is misread.
     */
    override fun write(value: TrustedNodeModel, buffer: ByteBuffer) {
            FfiConverterString.write(value.`endpointId`, buffer)
            FfiConverterString.write(value.`name`, buffer)
            FfiConverterOptionalULong.write(value.`connectedAt`, buffer)
    }
}
