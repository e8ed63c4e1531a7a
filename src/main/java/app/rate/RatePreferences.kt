/*
 * Exposes the rate-request state kept in the shared RatePrefsStore DataStore as Boolean flows and
 * suspend setters. Each flow re-emits on every DataStore change, and each setter edits one key.
 * Deferring stores a deadline three days ahead, and laterPreferencesFlow reports whether the
 * current time has reached it.
 */
package app.rate

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class RatePreferences(
    private val context: Context
) {
    private val _ratedOrHiddenKey = booleanPreferencesKey("USER_RATED_APP_OR_HIDED")
    private val _laterRequestTimeKey = longPreferencesKey("user_later_rate_request_time")
    private val _ratedByRowKey = booleanPreferencesKey("user_rated_app_by_row")

    /**
     * Emits false on every DataStore update, whatever values are stored.
     */
    private val notRatedFlow = RatePrefsStore.getDataStore(context).data.map {
        false
    }
    private val ratedFlow = RatePrefsStore.getDataStore(context).data.map {
        it[_ratedOrHiddenKey] ?: false
    }
    private val laterFlow = RatePrefsStore.getDataStore(context).data.map {
        // With no stored time the default is now, so the comparison is true and an unset deferral
        // counts as reached; after setLaterRequestTime at time T it stays false until T +
        // 259200000 ms.
        val laterTIme = it[_laterRequestTimeKey] ?: System.currentTimeMillis()
        logLazy { "value: $laterTIme, is later reached? ${System.currentTimeMillis() >= laterTIme}" }
        System.currentTimeMillis() >= laterTIme
    }

    // Logging is disabled: the text is never evaluated.
    fun logLazy(text: () -> String) {}

    val notRatedPreferencesFlow: Flow<Boolean>
        get() = notRatedFlow

    val ratedPreferencesFlow: Flow<Boolean>
        get() = ratedFlow

    val laterPreferencesFlow: Flow<Boolean>
        get() = laterFlow

    suspend fun setLaterRequestTime() {
        RatePrefsStore.getDataStore(context).edit {
            // three days in milliseconds
            val newTime = System.currentTimeMillis() + 259_200_000L
            it[_laterRequestTimeKey] = newTime
        }
    }

    /**
     * Writing false clears the rated-or-hidden state again.
     */
    suspend fun setRatedOrHidden(rateOrHide: Boolean) {
        RatePrefsStore.getDataStore(context).edit {
            it[_ratedOrHiddenKey] = rateOrHide
        }
    }

    suspend fun setRatedByRow() = RatePrefsStore.getDataStore(context).edit {
        it[_ratedByRowKey] = true
    }
}
