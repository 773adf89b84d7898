/*
 * Connects to a desktop by reading its endpoint id from a QR code in live camera frames. One
 * effect collects camera frames for the screen's lifetime, shows each frame as the preview and
 * decodes it off the main thread. A decoded id goes to the connect callback whenever submitting is
 * allowed, and the body renders the latest frame, a notice or a spinner.
 */
package app.dalvovio.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.unit.dp
import app.dalvovio.camera.Camera
import app.dalvovio.ui.components.TopBar
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.awt.image.BufferedImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun ConnectQRScreen(
    snackbarHost: @Composable () -> Unit,
    onShowNodeStatus: () -> Unit,
    isSubmitEnabled: Boolean,
    isConnecting: Boolean,
    onConnectEndpoint: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Holds the latest camera frame as a Compose bitmap; it is null until the first frame arrives,
    // which is when the spinner shows.
    var frame by remember { mutableStateOf<ImageBitmap?>(null) }
    // Read by the running frame loop, so it sees the latest values without restarting.
    val canSubmit by rememberUpdatedState(isSubmitEnabled && !isConnecting)
    val currentOnConnectEndpoint by rememberUpdatedState(onConnectEndpoint)

    // Keyed on Unit, the loop starts once when the screen enters composition and is cancelled when
    // it leaves, which ends the frame collection.
    LaunchedEffect(Unit) {
        Camera.frames().collect { image ->
            frame = image.toComposeImageBitmap()
            // Decoding runs on the Default dispatcher so the per-frame QR scan does not block the
            // UI thread; the collector handles the next frame only after it returns.
            val endpointId = withContext(Dispatchers.Default) { decodeQr(image) }
            // While a code stays in view and submitting is allowed, every frame that decodes calls
            // the callback again, until isConnecting or isSubmitEnabled makes canSubmit false.
            if (endpointId != null && canSubmit) {
                currentOnConnectEndpoint(endpointId)
            }
        }
    }

    Scaffold(
        topBar = {
            TopBar(
                title = "Connect by QR",
                onShowNodeStatus = onShowNodeStatus,
                onBack = onBack,
            )
        },
        snackbarHost = snackbarHost,
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val current = frame
            when {
                // Availability is checked first, so there is no endless spinner when there is no
                // camera.
                !Camera.isAvailable -> Text("No camera")
                current == null -> CircularProgressIndicator()
                else -> Image(current, "Camera", Modifier.fillMaxWidth().aspectRatio(1f))
            }
            Text(
                "Show the camera a QR code of the desktop's endpoint id",
                style = MaterialTheme.typography.bodyMedium,
            )
            if (isConnecting) {
                LinearProgressIndicator(Modifier.fillMaxWidth())
            }
        }
    }
}

// The text of a QR code in the image, or null when there is none.
private fun decodeQr(image: BufferedImage): String? {
    // Reads all pixels as packed ARGB ints, row by row, with the image width as the scan stride.
    val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
    // ZXing turns the pixels into luminance, then HybridBinarizer thresholds them into the
    // black-and-white grid the reader works on.
    val bitmap = BinaryBitmap(
        HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels)),
    )
    return try {
        QRCodeReader().decode(bitmap).text
    } catch (e: ReaderException) {
        // The detector misses some codes; the camera's whole-image frames read as pure codes.
        try {
            // PURE_BARCODE makes the reader assume the image holds only the code, which skips the
            // finder-pattern search.
            QRCodeReader().decode(bitmap, mapOf(DecodeHintType.PURE_BARCODE to true)).text
        } catch (e: ReaderException) {
            // A second failure means no readable code, so the caller skips this frame; exceptions
            // other than ReaderException are not caught.
            null
        }
    }
}
