/*
 * Stores three interstitial settings in the remote config DataStore and reads them back as flows.
 * saveRemoteConfigToPreferences copies the current remote config values in, and each flow maps
 * every snapshot of the store to one value. A default is used while a key is still missing.
 */
package app.preferences

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps no values itself, so all instances read and write the same shared store.
 */
class InterstitialSettings(private val context: Context) {
    // Preference keys, named like the matching remote config parameters
    private val secondsToLoadKey = longPreferencesKey("seconds_to_load_interstitial")
    private val loadAgainAfterDismissKey = booleanPreferencesKey("load_again_after_dismiss_interstitial")
    private val messagesLaunchesKey = intPreferencesKey("messages_list_launches_to_show_inter")

    // Copies the remote config values into the remote config datastore
    suspend fun saveRemoteConfigToPreferences(firebaseConfig: FirebaseRemoteConfig) {
        // A single edit writes all three keys at once, so collectors never see a mix of old and
        // new values.
        context.remoteConfigStore().edit { settings ->
            settings[secondsToLoadKey] = firebaseConfig.getLong(secondsToLoadKey.name)
            settings[loadAgainAfterDismissKey] = firebaseConfig.getBoolean(loadAgainAfterDismissKey.name)
            // The remote value is read as a Long and narrowed with toInt, so it must fit in an
            // Int.
            settings[messagesLaunchesKey] = firebaseConfig.getLong(messagesLaunchesKey.name).toInt()
        }
    }

    /**
     * Built once per instance, but each collect subscribes to the store's data anew.
     */
    val secondsToLoadFlow: Flow<Long> = SecondsToLoadFlow(context.remoteConfigStore().data, this)
    val loadAgainAfterDismissFlow: Flow<Boolean> = LoadAgainAfterDismissFlow(context.remoteConfigStore().data, this)
    /**
     * Unlike the two properties above, this creates a new wrapper on every call.
     */
    fun getMessagesLaunchesFlow(): Flow<Int> = MessagesLaunchesFlow(context.remoteConfigStore().data, this)

    // Flow for secondsToLoad
    class SecondsToLoadFlow(private val flow: Flow<Preferences>, private val interstitialSettings: InterstitialSettings) : Flow<Long> {
        override suspend fun collect(collector: FlowCollector<Long>) {
            flow.collect(object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    // Every store update emits here, even when only another key changed, so
                    // collectors may get the same value twice. The value is 10 while the key is
                    // absent.
                    val secondsToLoad = value[interstitialSettings.secondsToLoadKey] ?: 10L
                    collector.emit(secondsToLoad)
                }
            })
        }
    }

    // Flow for loadAgainAfterDismiss
    class LoadAgainAfterDismissFlow(private val flow: Flow<Preferences>, private val interstitialSettings: InterstitialSettings) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect(object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    // An absent key, as before the first save, gives false.
                    val loadAgainAfterDismiss = value[interstitialSettings.loadAgainAfterDismissKey] ?: false
                    collector.emit(loadAgainAfterDismiss)
                }
            })
        }
    }

    // Flow for messageLaunches
    class MessagesLaunchesFlow(private val flow: Flow<Preferences>, private val interstitialSettings: InterstitialSettings) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            flow.collect(object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    // Falls back to 20 until a value has been saved.
                    val messageLaunches = value[interstitialSettings.messagesLaunchesKey] ?: 20
                    collector.emit(messageLaunches)
                }
            })
        }
    }
}
