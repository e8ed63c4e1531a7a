/*
 * Decides whether the rating prompt shows and stores the user's answer. showRatingRequest combines
 * the rated flag, the later-time flag, the open count and a local answered flag into one eagerly
 * started state, which is false until the first combination arrives. Each answer first sets
 * answered, so the dialog hides at once, and only then writes its preference in viewModelScope.
 */
package sylelio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chatui.AppIntentHelper
import app.preferences.GeneralDataStore2
import app.rate.RatePreferences
import callbacks.RatingRequestCallback
import chat.messages.MessageQueries
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The rate-request dialog: asked from the second app open on, once messages have been captured,
 * until the user rates or cancels; "ask me again" waits three days. Each answer hides the dialog.
 */
class RatingRequestViewModel(
    generalDataStore: GeneralDataStore2,
    private val ratePreferences: RatePreferences,
    private val messageQueries: MessageQueries,
    private val appIntentHelper: AppIntentHelper
) : ViewModel(), RatingRequestCallback {

    /**
     * Starts false in each new view model and keeps the dialog hidden while the answer's write is
     * still running.
     */
    private val answered = MutableStateFlow(false)

    /**
     * Example: not rated, later reached and openCount 1 gives false; with openCount 2 and at least
     * one captured app package it gives true.
     */
    val showRatingRequest: StateFlow<Boolean> = combine(
        ratePreferences.ratedPreferencesFlow,
        ratePreferences.laterPreferencesFlow,
        generalDataStore.openCountFlow(),
        answered
    ) { rated, laterReached, openCount, answered ->
        !answered && !rated && laterReached && openCount > 1 && hasMessages()
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private suspend fun hasMessages() =
        withContext(Dispatchers.IO) { messageQueries.getAllAppPackages().isNotEmpty() }

    override fun onRate() = answer {
        appIntentHelper.openMarketPage()
        ratePreferences.setRatedOrHidden(true)
    }

    override fun onLater() = answer { ratePreferences.setLaterRequestTime() }

    override fun onDismiss() = answer { ratePreferences.setRatedOrHidden(true) }

    /**
     * The flag is set synchronously before the launch, so hiding does not wait for the store.
     */
    private fun answer(store: suspend () -> Unit) {
        answered.value = true
        viewModelScope.launch { store() }
    }
}
