/*
 * Stores one string in the bubble DataStore and exposes it as a Flow. saveValue writes the string
 * under the bubble_noti_ds key. dataFlow maps every Preferences snapshot the DataStore emits to
 * that string.
 */
package app.bubble

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BubblePreferenceStore(private val context: Context) {

    private val key= stringPreferencesKey("bubble_noti_ds")

    suspend fun saveValue(value: String) {
        BubbleDataStore.getDataStore(context).edit { preferences ->

                preferences[key] = value

        }
    }

    /**
     * The flow is cold, so each collector starts its own collection of the DataStore data.
     */
    val dataFlow: Flow<String> = PreferenceFlow(BubbleDataStore.getDataStore(context).data, this)

    class PreferenceFlow(
        private val flow: Flow<Preferences>,
        private val store: BubblePreferenceStore
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            return flow.collect(PreferenceFlowCollector(collector, store))
        }

        class PreferenceFlowCollector(
            private val collector: FlowCollector<String>,
            private val store: BubblePreferenceStore
        ) : FlowCollector<Preferences> {

            override suspend fun emit(value: Preferences) {
                // A snapshot without the key emits an empty string, so collectors always receive a
                // String.
                val emittedValue = value[store.key] ?: ""
                collector.emit(emittedValue)

            }
        }
    }
}
