/*
 * Exposes the app version and a build time as compile-time constants.
 */
package pelrerex.dalvovio

object BuildConfig {
    const val APP_VERSION = "1.14.1"
    const val BUILD_TIME = 1783198982624L
}
