package uniffi.dalvovio

/**
 * Connection state of a server.
 */
sealed class ServerStateModel {
    data object Pending : ServerStateModel()
    data object Accepted : ServerStateModel()
    /**
     * A closed state may carry no error text, so check for null.
     */
    data class Closed(val `error`: kotlin.String?) : ServerStateModel()
}
