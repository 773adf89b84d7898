/*
 * Gives the app two desktop hooks: a text block naming the operating system and Java runtime, and
 * sending feedback by mail. Feedback writes the attachment into the temporary directory, hands it
 * to the xdg-email command and waits for that command to finish.
 */
package app.dalvovio

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * What the app knows of the system it runs on.
 */
class PlatformAppContext {
    fun getSystemDetails(): String = buildString {
        appendLine(
            "OS: ${System.getProperty("os.name")} ${System.getProperty("os.version")} " +
                "(${System.getProperty("os.arch")})",
        )
        appendLine("Java: ${System.getProperty("java.version")}")
    }
}

/**
 * Hands the message, with the attachment saved under filename, to this system's mail client.
 */
suspend fun sendFeedbackEmail(
    platformActivityContext: PlatformActivityContext,
    body: String,
    attachment: ByteArray,
    filename: String,
    onError: (Exception) -> Unit,
) {
    try {
        val file = File(System.getProperty("java.io.tmpdir"), filename)
        file.writeBytes(attachment)
        val process = ProcessBuilder(
            "xdg-email",
            "--subject", "Feedback",
            "--body", body,
            "--attach", file.path,
            FEEDBACK_ADDRESS,
        ).inheritIO().start()
        // The mail client may take its time; the wait is off the UI thread.
        if (withContext(Dispatchers.IO) { process.waitFor() } != 0) {
            throw IllegalStateException("xdg-email exited with ${process.exitValue()}")
        }
    } catch (e: Exception) {
        // Any failure, whether writing the file, starting the command or a non-zero exit, goes to
        // onError instead of being thrown.
        onError(e)
    }
}

private const val FEEDBACK_ADDRESS = "support@feedback.example"
