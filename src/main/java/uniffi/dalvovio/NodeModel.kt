/*
 * Holds one node's mutable state: endpoint and home relay strings, unsigned 64-bit send and
 * receive counters for IPv4, IPv6 and relay, connection counts, keyed server and client maps, and
 * trusted and recent server lists. Disposing it passes every field to Disposable.destroy.
 */
package uniffi.dalvovio

data class NodeModel(
    var endpointId: String,
    var homeRelay: String,
    var sendIpv4: kotlin.ULong,
    var sendIpv6: kotlin.ULong,
    var sendRelay: kotlin.ULong,
    var recvIpv4: kotlin.ULong,
    var recvIpv6: kotlin.ULong,
    var recvRelay: kotlin.ULong,
    var connSuccess: kotlin.ULong,
    var connDirect: kotlin.ULong,
    var servers: kotlin.collections.Map<kotlin.String, ServerModel>,
    var clients: kotlin.collections.Map<kotlin.String, ClientModel>,
    var trustedNodes: List<TrustedNodeModel>,
    var recentServers: List<RecentServerModel>,
) : Disposable {
    override fun destroy() {
        // All fourteen properties go in declaration order, so a new constructor property stays out
        // of disposal until it is added here.
        Disposable.destroy(
            this.endpointId,
            this.homeRelay,
            this.sendIpv4,
            this.sendIpv6,
            this.sendRelay,
            this.recvIpv4,
            this.recvIpv6,
            this.recvRelay,
            this.connSuccess,
            this.connDirect,
            this.servers,
            this.clients,
            this.trustedNodes,
            this.recentServers
        )
    }

    companion object
}
