package app.dalvovio

import uniffi.dalvovio.CoreOptions

/**
 * Interface for Core configuration that differs between platforms.
 */
interface ICoreProvider {
    /**
     * Get the Core configuration for this platform.
     *
     * The default implementation is used on desktop.
     */
    fun getOptions(
        platformAppContext: PlatformAppContext,
        appSettings: AppSettings,
    ): CoreOptions {
        // Both parameters are ignored, so these options are fixed; a platform that needs its
        // context must override this method.
        return CoreOptions(
            // logging on and a persistent database in the default project folders
            initLogging = true,
            inMemory = false,
            projectDirs = null,
        )
    }
}
