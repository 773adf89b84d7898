package app.dalvovio

import java.awt.Desktop
import java.io.File

fun openDirectoryInExplorer(path: String) {
    val file = File(path)

    // if the path is a file, open its parent
    val directory = if (file.isDirectory) file else File(file.parent)

    // Hands the directory to the desktop's default file browser to open.
    Desktop.getDesktop().open(directory)
}
