/*
 * Mutable record of a node: endpoint id, name and optional connection time.
 */
package uniffi.dalvovio

data class TrustedNodeModel (
    var `endpointId`: kotlin.String, 
    var `name`: kotlin.String, 
    var `connectedAt`: ULong?
) {
    companion object
}
