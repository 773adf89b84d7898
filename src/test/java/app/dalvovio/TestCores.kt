/*
 * startCore blocks on the suspending CoreInstance.start, and passing the same dir again reopens
 * that core's stored data, as the restart test does.
 */
package app.dalvovio

import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import uniffi.dalvovio.CoreOptions
import uniffi.dalvovio.ProjectDirsOptions

// Test helpers: cores in fresh folders, and waiting for what they do in the background.

fun tempDir(prefix: String = "dalvovio-test"): File = Files.createTempDirectory(prefix).toFile()

fun startCore(dir: File = tempDir("dalvovio-core")): CoreInstance = runBlocking {
    CoreInstance.start(CoreOptions(false, false, ProjectDirsOptions("$dir/data", "$dir/cache")))
}

/**
 * The condition is tested before the deadline, so a condition that already holds returns at once;
 * otherwise it is polled every 50 ms until timeoutMs passes.
 */
fun eventually(timeoutMs: Long = 20_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(50)
    }
}

// A library folder holding the given files (relative path to content).
fun libraryFolder(files: Map<String, ByteArray>): File = tempDir("dalvovio-library").also { dir ->
    files.forEach { (path, bytes) -> File(dir, path).apply { parentFile.mkdirs() }.writeBytes(bytes) }
}
