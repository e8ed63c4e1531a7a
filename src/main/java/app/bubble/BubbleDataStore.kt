/*
 * Keeps a single Preferences DataStore named bubble_not_ds, created lazily through the Context
 * delegate and returned by getDataStore.
 */
package app.bubble

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

object BubbleDataStore {

        private val Context.bubbleNotificationDatastore:
                DataStore<Preferences>
                by preferencesDataStore(name = "bubble_not_ds")

        fun getDataStore(context: Context): DataStore<Preferences> =
                context.bubbleNotificationDatastore


}
