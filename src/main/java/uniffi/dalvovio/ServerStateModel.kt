package uniffi.dalvovio

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Connection state of a server.
 */
@StabilityInferred(parameters = 1)
sealed class ServerStateModel {
    data object Pending : ServerStateModel()
    data object Accepted : ServerStateModel()
    /**
     * A closed state may carry no error text, so check for null.
     */
    data class Closed(val `error`: kotlin.String?) : ServerStateModel()
}
