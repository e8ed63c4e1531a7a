package app.chatui

import app.license.LicenseChecker

/** Actions of the not-licensed screen. */
class MenuActions(private val licenseChecker: LicenseChecker) {

    /** Runs the licence check again; its result goes to the checker's callback. */
    fun retry() {
        licenseChecker.checkLicense()
    }
}
