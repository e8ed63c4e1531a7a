/*
 * Fetches and activates Firebase Remote Config, then copies the activated values into the
 * interstitial preferences. The copy runs in a coroutine in the caller's scope, and only when the
 * fetch task succeeds.
 */
package app.cleanup

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import app.preferences.InterstitialSettings
import app.util.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RemoteConfigFetcher(
    private val remoteConfigDataStore: InterstitialSettings,
) {

    // Logging hook; does nothing.
    private fun logLazy(message: () -> String) {
    }

    fun fetchRemoteConfig(coroutineScope: CoroutineScope) {
        logLazy { "started" }

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // The interval is 1 second when CommonUtils.alwaysFalse() returns true, otherwise 3600
        // seconds, so fetches within an hour of the last one are served from cached values.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(if (CommonUtils.alwaysFalse()) 1 else 3600)
            .build()

        remoteConfig.setConfigSettingsAsync(configSettings)

        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Saving happens after activation, so the stored preferences reflect the config
                // that is now active.
                coroutineScope.launch {
                    remoteConfigDataStore.saveRemoteConfigToPreferences(remoteConfig)
                }
                // The result is true when this call activated newly fetched values, and false when
                // the fetched values were already active.
                val isUpdated = task.result
                logLazy { "success, is updated: $isUpdated" }
            } else {
                logLazy { "task failed ..." }
            }
        }
    }
}
