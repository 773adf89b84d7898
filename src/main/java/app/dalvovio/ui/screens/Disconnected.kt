/*
 * Serializable immutable value that carries a single endpoint identifier string.
 */
package app.dalvovio.ui.screens

import kotlinx.serialization.Serializable

/**
 * The plugin generates a serializer that encodes endpointId.
 */
@Serializable
data class Disconnected(val endpointId: String)
