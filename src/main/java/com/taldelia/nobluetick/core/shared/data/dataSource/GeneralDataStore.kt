/*
 * Reads and writes the app's settings through Jetpack DataStore preferences. Every reader maps the
 * shared data flow and gives a default for a missing key, so a fresh install emits values before
 * anything is saved. Each new snapshot re-emits every flow mapped from it. Writers go through
 * edit, whose block sees the current preferences, so read-then-write steps such as the toggles and
 * the launch counter are applied as one update.
 */
package com.taldelia.nobluetick.core.shared.data.dataSource

import android.content.Context
import android.content.res.Configuration
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.chat3.AppState
import app.chat3.CurrentScreenParameters
import app.preferences.GeneralDataStore2
import app.preferences.generalDataStore
import app.preferences.generalPrefsStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import messages.MessageDisplayOptions

/**
 * App settings kept in the "general_data_store" file ([generalDataStore]).
 *
 * Two values belong to the "general_datastore_from_prefs" file that GeneralDataStore2 reads:
 * setPro writes the one pro flag there, and notificationAccessFlow reads the listener state that
 * GeneralDataStore2.setListenerConnected writes.
 */
class GeneralDataStore(private val context: Context) {

    /**
     * The strings are the stored key names, so renaming one reads as a missing key and falls back
     * to its default, losing the saved value.
     */
    private val use24HourFormatKey = booleanPreferencesKey("use_24_hour_format")
    private val maxMessageRowsKey = intPreferencesKey("max_message_rows")
    private val showAllTabKey = booleanPreferencesKey("show_all_apps_tab")
    private val screenOrientationKey = intPreferencesKey("screen_orientation")
    private val screenWidthKey = intPreferencesKey("screen_width")
    private val screenHeightKey = intPreferencesKey("screen_height")
    private val deletingKey = booleanPreferencesKey("media_deleting")
    private val parseRunningKey = booleanPreferencesKey("voice_notes_parse_running")
    private val busyKey = booleanPreferencesKey("statuses_busy")
    private val homeLaunchCountKey = intPreferencesKey("home_launch_count")
    private val pendingKey = booleanPreferencesKey("sdk_dialog_pending")
    /**
     * Holds an AppState constant's name; absent means the user has not answered. getMenuFlagFlow
     * compares it with AppState.ON.name, so any other stored name reads as false.
     */
    private val appStateKey = stringPreferencesKey("sdk_app_state")

    /**
     * A getter, so each flow asks context.generalDataStore() for its data afresh instead of
     * holding one reference.
     */
    private val data get() = context.generalDataStore().data

    // chat list

    fun getUse24HourFormatFlow(): Flow<Boolean> = data.map { it[use24HourFormatKey] ?: true }

    /**
     * Same flow as getUse24HourFormatFlow under another name, true until the first toggle.
     */
    fun is24HourFormat(): Flow<Boolean> = getUse24HourFormatFlow()

    /** The short (24-hour) time form of the message rows. */
    fun messageFormatFlag(): Flow<Boolean> = getUse24HourFormatFlow()

    /**
     * A fresh install emits MessageDisplayOptions(use24Hours = true, maxLines = 1); after
     * setMaxMessageRows(3) it emits (true, 3).
     */
    fun messageDisplayOptionsFlow(): Flow<MessageDisplayOptions> = data.map {
        MessageDisplayOptions(
            use24Hours = it[use24HourFormatKey] ?: true,
            maxLines = it[maxMessageRowsKey] ?: 1
        )
    }

    /**
     * Same flow as messageDisplayOptionsFlow under another name.
     */
    fun messagesDisplayOptionFlow(): Flow<MessageDisplayOptions> = messageDisplayOptionsFlow()

    /** The "All apps" tab. */
    fun allPacksEnabled(): Flow<Boolean> = data.map { it[showAllTabKey] ?: true }

    /** The SDK opt-in answer: null until the user chose, then true for ON. */
    fun getMenuFlagFlow(): Flow<Boolean?> = data.map { prefs ->
        prefs[appStateKey]?.let { it == AppState.ON.name }
    }

    // display settings

    val maxMessageRows: Flow<Int> = data.map { it[maxMessageRowsKey] ?: 1 }

    /**
     * No range check: any Int is stored as given and read back by maxMessageRows and
     * messageDisplayOptionsFlow.
     */
    suspend fun setMaxMessageRows(rows: Int) {
        context.generalDataStore().edit { it[maxMessageRowsKey] = rows }
    }

    suspend fun toggleShowAllTab() {
        // The current value is read and flipped inside one edit, so two quick toggles both apply.
        // The first toggle after install stores false, because an absent key counts as true.
        context.generalDataStore().edit { it[showAllTabKey] = !(it[showAllTabKey] ?: true) }
    }

    suspend fun toggleUse24HoursFormat() {
        context.generalDataStore().edit { it[use24HourFormatKey] = !(it[use24HourFormatKey] ?: true) }
    }

    // media

    /** Emits once the screen size has been saved. */
    fun currentScreenParametersFlow(): Flow<CurrentScreenParameters> = data.mapNotNull { prefs ->
        val width = prefs[screenWidthKey] ?: return@mapNotNull null
        // Both sizes must be present or nothing is emitted; orientation alone falls back to
        // portrait. saveCurrentScreenParameters writes all three in one edit, so a reader never
        // sees width without height.
        val height = prefs[screenHeightKey] ?: return@mapNotNull null
        CurrentScreenParameters(
            orientation = prefs[screenOrientationKey] ?: Configuration.ORIENTATION_PORTRAIT,
            screenWidth = width,
            screenHeight = height
        )
    }

    suspend fun saveCurrentScreenParameters(parameters: CurrentScreenParameters) {
        context.generalDataStore().edit {
            it[screenOrientationKey] = parameters.orientation
            it[screenWidthKey] = parameters.screenWidth
            it[screenHeightKey] = parameters.screenHeight
        }
    }

    /**
     * Nothing in this class writes this key or the two below, so here they read false unless
     * stored earlier.
     */
    val deleting: Flow<Boolean> = data.map { it[deletingKey] ?: false }

    val parseRunningFlow: Flow<Boolean> = data.map { it[parseRunningKey] ?: false }

    fun busyUpdates(): Flow<Boolean> = data.map { it[busyKey] ?: false }

    // ads / rating

    fun homeLaunchCountFlow(): Flow<Int> = data.map { it[homeLaunchCountKey] ?: 0 }

    suspend fun updateHomeLaunchCount() {
        // An absent count counts as 0, so the first call stores 1; read and write happen in one
        // edit.
        context.generalDataStore().edit { it[homeLaunchCountKey] = (it[homeLaunchCountKey] ?: 0) + 1 }
    }

    fun pendingFlow(): Flow<Boolean> = data.map { it[pendingKey] ?: false }

    /** True once the user has answered the SDK opt-in (either way). */
    fun dismissedFlow(): Flow<Boolean> = data.map { it[appStateKey] != null }

    // pro

    suspend fun setPro(isPro: Boolean) {
        // Goes to generalPrefsStore, not generalDataStore, so it does not show up in this class's
        // data flow.
        context.generalPrefsStore().edit { it[GeneralDataStore2.proKey] = isPro }
    }

    // onboarding

    fun notificationAccessFlow(): Flow<Boolean> =
        context.generalPrefsStore().data.map { it[GeneralDataStore2.listenerConnectedKey] ?: false }

    /** Counted by updateHomeLaunchCount. */
    fun appLaunchesCount(): Flow<Int> = homeLaunchCountFlow()

    // SDK opt-in

    suspend fun saveAppState(state: AppState) {
        // Any state marks the opt-in as answered for dismissedFlow; only ON makes getMenuFlagFlow
        // emit true.
        context.generalDataStore().edit { it[appStateKey] = state.name }
    }

    /** Waits until every write made so far can be read back. */
    suspend fun sync() {
        // The snapshot is discarded; only the suspension until the first value arrives matters.
        data.first()
    }
}
