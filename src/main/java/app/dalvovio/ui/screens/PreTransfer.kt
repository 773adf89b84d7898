/*
 * Wraps a single endpoint id string in a serializable data class.
 */
package app.dalvovio.ui.screens

import kotlinx.serialization.Serializable

/**
 * The kotlinx serialization plugin generates this class's serializer from its one constructor
 * property.
 */
@Serializable
data class PreTransfer(
    val endpointId: String,
)
