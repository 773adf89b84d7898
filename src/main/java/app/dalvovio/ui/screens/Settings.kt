/*
 * Serializable singleton object with no fields, usable as a kotlinx.serialization value.
 */
package app.dalvovio.ui.screens

import kotlinx.serialization.Serializable

@Serializable
object Settings
