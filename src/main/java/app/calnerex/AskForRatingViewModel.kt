package app.calnerex

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.chatui.AppIntentHelper
import app.data.ItemStore
import app.model.RatingItem
import greeting.GreetingHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * The rating strip: the greeting scrolls by for Pro users (ItemStore.observeFavorites), and the
 * close icon opens the app's store page to rate it. The strip goes away once its last text has
 * been shown or the store page was opened.
 */
class AskForRatingViewModel(
    itemStore: ItemStore,
    private val appIntentHelper: AppIntentHelper,
    greetingHolder: GreetingHolder
) : ViewModel() {

    private val ratingMutable = MutableStateFlow(listOf(RatingItem(0, greetingHolder.greeting)))
    val rating: StateFlow<List<RatingItem>> = ratingMutable

    /** True while the user is not Pro: the strip stays hidden. */
    val isPending: LiveData<Boolean> = itemStore.observeFavorites().map { !it }.asLiveData()

    fun dismissRating() {
        ratingMutable.value = emptyList()
    }

    fun requestRating() {
        appIntentHelper.openMarketPage()
        dismissRating()
    }
}
