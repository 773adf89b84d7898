/*
 * Closed set of four transcode format choices, two OPUS and two MP3.
 */
package uniffi.dalvovio

enum class TranscodeFormat {
    OPUS128,
    OPUS64,
    MP3_V0,
    MP3_V5;
    companion object
}
