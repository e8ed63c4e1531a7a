// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry used
// by this build serves. Only the members app.cleanup.RemoteConfigFetcher and
// app.preferences.InterstitialSettings call. There is no server: a fetch fails as it does offline,
// and the getters return Remote Config's static defaults (0, false).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> =
        Tasks.forResult(null)

    fun fetchAndActivate(): Task<Boolean> =
        Tasks.forException(IllegalStateException("No Remote Config server in this build"))

    fun getLong(key: String): Long = 0L

    fun getBoolean(key: String): Boolean = false

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
