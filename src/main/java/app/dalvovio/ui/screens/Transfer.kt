/*
 * Holds one endpoint id in a value that kotlinx.serialization can encode and decode.
 */
package app.dalvovio.ui.screens

import kotlinx.serialization.Serializable

@Serializable
data class Transfer(val endpointId: String)
