/*
 * Picks the privacy policy URL by build type: one for free builds and another for all others.
 */
package app.setup

import android.content.Context
import app.util.AppUtils

fun Context.privacyPolicyUrl() =


    if (AppUtils.isFreeBuild()) {
        "https://policy.example/pro/home"
    } else {
        "https://policy.example/home"
    }
