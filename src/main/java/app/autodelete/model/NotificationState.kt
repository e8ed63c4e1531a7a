package app.autodelete.model

import app.R

/**
 * When a captured message gets the app's own notification: always, never, or only when the
 * custom filters match.
 */
enum class NotificationState(private val statusRes: Int) {
    AlwaysShow(R.string.always_show),
    NeverShow(R.string.never_show),
    CustomShow(R.string.custom_show);

    fun getStatusRes(): Int = statusRes
}
