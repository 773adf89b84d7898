/*
 * A data-less serializable object used as the key for the QR connect screen.
 */
package app.dalvovio.ui.screens

import kotlinx.serialization.Serializable

@Serializable
object ConnectQR
