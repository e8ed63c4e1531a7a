package app.util

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Screen views go to Firebase Analytics, handled exceptions to Crashlytics with a message
 * logged just before them.
 */
object AnalyticsUtils {

    fun trackScreen(context: Context, screenName: String, screenClass: String? = null) {
        FirebaseAnalytics.getInstance(context).logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            Bundle().apply {
                putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
                screenClass?.let { putString(FirebaseAnalytics.Param.SCREEN_CLASS, it) }
            }
        )
    }

    fun logScreenView(context: Context, screenName: String) = trackScreen(context, screenName)

    fun logScreen(context: Context, screenName: String) = trackScreen(context, screenName)

    fun logException(crashlytics: FirebaseCrashlytics, e: Throwable, message: String) {
        crashlytics.logException(e, message)
    }
}

fun FirebaseCrashlytics.logException(ex: Throwable, message: String) {
    log(message)
    recordException(ex)
}

fun logMessage(firebaseCrashlytics: FirebaseCrashlytics, message: String) {
    firebaseCrashlytics.log(message)
}

fun Context.logMessage(message: String) = logMessage(FirebaseCrashlytics.getInstance(), message)

fun Context.logScreenView(screenName: String) = AnalyticsUtils.trackScreen(this, screenName)

fun Context.trackScreen(screenName: String) = AnalyticsUtils.trackScreen(this, screenName)
