// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which no registry
// used by this build serves. Only the members the app calls; breadcrumbs and non-fatal exceptions
// go to logcat (android.util.Log) instead of the Crashlytics console.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun log(message: String) {
        Log.i(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        Log.e(TAG, "non-fatal exception", throwable)
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
