/*
 * Holds usage counts of launches, sessions, files and bytes, split between server and client
 * roles, as unsigned 64-bit values.
 */
package uniffi.dalvovio

/**
 * Usage statistics of the application.
 */
data class StatsModel(
    var launches: kotlin.ULong, 
    var serverSessions: kotlin.ULong, 
    var clientSessions: kotlin.ULong, 
    var serverFiles: kotlin.ULong, 
    var clientFiles: kotlin.ULong, 
    var serverBytes: kotlin.ULong, 
    var clientBytes: kotlin.ULong
) {
    companion object
}
