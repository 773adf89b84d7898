/*
 * Core options come unchanged from the ICoreProvider default, which turns logging on and keeps a
 * persistent database.
 */
package app.dalvovio

import uniffi.dalvovio.CoreOptions

object CoreProvider: ICoreProvider {
    override fun getOptions(
        platformAppContext: PlatformAppContext,
        appSettings: AppSettings
    ): CoreOptions {
        return super.getOptions(platformAppContext, appSettings)
    }
}
