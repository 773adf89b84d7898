/*
 * Serializes a StatsModel as seven ULong counters back to back, with no tag or length prefix, in
 * the fixed order launches through clientBytes. read, allocationSize and write must walk the
 * fields in that same order, because nothing in the bytes marks which counter is which.
 */
package uniffi.dalvovio

internal object FfiConverterTypeStatsModel: FfiConverterRustBuffer<StatsModel> {
    override fun read(buffer: ByteBuffer): StatsModel {
        // The arguments are positional, so their order must match both the constructor's
        // parameters and the sequence that write emits.
        return StatsModel(
            FfiConverterULong.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterULong.read(buffer),
        )
    }

    /**
     * This is the sum of the seven counters' sizes, and it must equal exactly what write puts into
     * the buffer.
     */
    override fun allocationSize(value: StatsModel) = (
            FfiConverterULong.allocationSize(value.`launches`) +
            FfiConverterULong.allocationSize(value.`serverSessions`) +
            FfiConverterULong.allocationSize(value.`clientSessions`) +
            FfiConverterULong.allocationSize(value.`serverFiles`) +
            FfiConverterULong.allocationSize(value.`clientFiles`) +
            FfiConverterULong.allocationSize(value.`serverBytes`) +
            FfiConverterULong.allocationSize(value.`clientBytes`)
    )

    override fun write(value: StatsModel, buffer: ByteBuffer) {
            FfiConverterULong.write(value.`launches`, buffer)
            FfiConverterULong.write(value.`serverSessions`, buffer)
            FfiConverterULong.write(value.`clientSessions`, buffer)
            FfiConverterULong.write(value.`serverFiles`, buffer)
            FfiConverterULong.write(value.`clientFiles`, buffer)
            FfiConverterULong.write(value.`serverBytes`, buffer)
            FfiConverterULong.write(value.`clientBytes`, buffer)
    }
}
