package uniffi.dalvovio

import androidx.compose.runtime.internal.StabilityInferred

/**
 * connectedAt may be null. Unlike the job model, this class is not Disposable.
 */
@StabilityInferred(parameters = 0)
data class TrustedNodeModel (
    var `endpointId`: kotlin.String, 
    var `name`: kotlin.String, 
    var `connectedAt`: ULong?
) {
    companion object
}
