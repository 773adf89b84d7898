/*
 * Records a recent server's endpoint id, name and unsigned connectedAt value.
 */
package uniffi.dalvovio

data class RecentServerModel(
    var endpointId: String,
    var name: String,
    var connectedAt: kotlin.ULong,
) {
    companion object
}
