/*
 * Wraps the main AWT window so platform code can reach it.
 */
package app.dalvovio

import java.awt.Window

class PlatformActivityContext(
    val mainWindow: Window
)
