package app.dalvovio

/**
 * A small representation of whether the user has granted or denied a permission
 * to the app.
 */
class PermissionState(
    val isGranted: Boolean,
    val requestPermission: () -> Unit,
)
