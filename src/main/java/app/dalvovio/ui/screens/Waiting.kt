/*
 * Serializable holder of one endpoint id, shaped like Transfer but a separate type.
 */
package app.dalvovio.ui.screens

import kotlinx.serialization.Serializable

@Serializable
data class Waiting(val endpointId: String)
