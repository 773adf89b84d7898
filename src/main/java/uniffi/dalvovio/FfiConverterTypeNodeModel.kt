/*
 * Serializes a NodeModel as fourteen fields in a fixed order: two strings, eight unsigned
 * counters, a map of servers, a map of clients and two sequences. allocationSize adds up each
 * field's size so a caller can size the buffer before write fills it, and read consumes the same
 * sequence back. The buffer carries no field names, so the order is the only thing tying bytes to
 * fields.
 */
package uniffi.dalvovio

public object FfiConverterTypeNodeModel: FfiConverterRustBuffer<NodeModel> {
    /**
     * Arguments reach the NodeModel constructor by position, so the first string read becomes
     * endpointId and the last sequence becomes recentServers. Swapping two ULong reads would
     * silently mix up counters such as sendIpv4 and recvIpv4 rather than fail.
     */
    override fun read(buffer: ByteBuffer): NodeModel {
        return NodeModel(
            FfiConverterString.read(buffer),
            FfiConverterString.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterULong.read(buffer),
            FfiConverterMapStringTypeServerModel.read(buffer),
            FfiConverterMapStringTypeClientModel.read(buffer),
            FfiConverterSequenceTypeTrustedNodeModel.read(buffer),
            FfiConverterSequenceTypeRecentServerModel.read(buffer),
        )
    }

    /**
     * The size is computed per value because the strings, maps and sequences vary in length with
     * their contents.
     */
    override fun allocationSize(value: NodeModel) = (
            FfiConverterString.allocationSize(value.`endpointId`) +
            FfiConverterString.allocationSize(value.`homeRelay`) +
            FfiConverterULong.allocationSize(value.`sendIpv4`) +
            FfiConverterULong.allocationSize(value.`sendIpv6`) +
            FfiConverterULong.allocationSize(value.`sendRelay`) +
            FfiConverterULong.allocationSize(value.`recvIpv4`) +
            FfiConverterULong.allocationSize(value.`recvIpv6`) +
            FfiConverterULong.allocationSize(value.`recvRelay`) +
            FfiConverterULong.allocationSize(value.`connSuccess`) +
            FfiConverterULong.allocationSize(value.`connDirect`) +
            FfiConverterMapStringTypeServerModel.allocationSize(value.`servers`) +
            FfiConverterMapStringTypeClientModel.allocationSize(value.`clients`) +
            FfiConverterSequenceTypeTrustedNodeModel.allocationSize(value.`trustedNodes`) +
            FfiConverterSequenceTypeRecentServerModel.allocationSize(value.`recentServers`)
    )

    override fun write(value: NodeModel, buffer: ByteBuffer) {
        FfiConverterString.write(value.`endpointId`, buffer)
        FfiConverterString.write(value.`homeRelay`, buffer)
        FfiConverterULong.write(value.`sendIpv4`, buffer)
        FfiConverterULong.write(value.`sendIpv6`, buffer)
        FfiConverterULong.write(value.`sendRelay`, buffer)
        FfiConverterULong.write(value.`recvIpv4`, buffer)
        FfiConverterULong.write(value.`recvIpv6`, buffer)
        FfiConverterULong.write(value.`recvRelay`, buffer)
        FfiConverterULong.write(value.`connSuccess`, buffer)
        FfiConverterULong.write(value.`connDirect`, buffer)
        // The four collections come after every fixed-type field, matching the tail of read
        // exactly.
        FfiConverterMapStringTypeServerModel.write(value.`servers`, buffer)
        FfiConverterMapStringTypeClientModel.write(value.`clients`, buffer)
        FfiConverterSequenceTypeTrustedNodeModel.write(value.`trustedNodes`, buffer)
        FfiConverterSequenceTypeRecentServerModel.write(value.`recentServers`, buffer)
    }
}
