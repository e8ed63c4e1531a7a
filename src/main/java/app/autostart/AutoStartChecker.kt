package app.autostart

import android.content.Context
import autostart.dialog.AutoStartPermissionManager

/** Tells, for support mails, whether this phone's maker has an auto-start screen the app can open. */
class AutoStartChecker private constructor() {

    fun getAutoStartStatus(context: Context): String {
        val brand = AutoStartPermissionManager.brand()
        return if (brand == AutoStartPermissionManager.Brand.OTHER) "no auto-start screen (${context.packageName})"
        else "auto-start screen of $brand"
    }

    companion object {
        private val instance = AutoStartChecker()

        fun getInstance(): AutoStartChecker = instance
    }
}
