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
 * The rating strip: the greeting scrolls by once the user's state (ItemStore) has been read, and
 * the close icon opens the app's store page to rate it. The strip goes away once its last text has
 * scrolled across or the store page was opened.
 */
class AskForRatingViewModel(
    itemStore: ItemStore,
    private val appIntentHelper: AppIntentHelper,
    greetingHolder: GreetingHolder
) : ViewModel() {

    private val ratingMutable = MutableStateFlow(listOf(RatingItem(0, greetingHolder.greeting)))
    val rating: StateFlow<List<RatingItem>> = ratingMutable

    /** True until the ItemStore has answered (the row starts from true); then false, Pro or not. */
    val isPending: LiveData<Boolean> = itemStore.observeFavorites().map { false }.asLiveData()

    fun dismissRating() {
        ratingMutable.value = emptyList()
    }

    fun requestRating() {
        appIntentHelper.openMarketPage()
        dismissRating()
    }
}
