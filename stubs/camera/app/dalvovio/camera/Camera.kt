// Stand-in for the device camera: there is no camera here, so frames are image files (PNG, JPEG)
// read from the folder named by the system property dalvovio.camera.dir or the environment variable
// DALVOVIO_CAMERA_DIR, one every 500 ms, cycling through the files in name order.
package app.dalvovio.camera

import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

object Camera {
    private val folder: File?
        get() = (System.getProperty("dalvovio.camera.dir") ?: System.getenv("DALVOVIO_CAMERA_DIR"))
            ?.let(::File)?.takeIf { it.isDirectory }

    val isAvailable: Boolean get() = folder != null

    // No folder gives no frames. The folder is listed again on every cycle.
    fun frames(): Flow<BufferedImage> = flow {
        val dir = folder ?: return@flow
        while (true) {
            val files = dir.listFiles()?.filter { it.isFile }?.sortedBy { it.name }.orEmpty()
            for (file in files) {
                // A file that is not (yet) a whole image is skipped.
                runCatching { ImageIO.read(file) }.getOrNull()?.let { emit(it) }
                delay(500)
            }
            if (files.isEmpty()) delay(500)
        }
    }.flowOn(Dispatchers.IO)
}
