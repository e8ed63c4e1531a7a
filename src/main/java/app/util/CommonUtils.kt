/*
 * Shared helpers for timers, threading, number and duration text, ad interleaving, pager
 * navigation and list swaps. Most members are stateless and independent. fetchAndUse and
 * startCountdown start work that runs on after they return, with results sent back through the
 * callbacks. The Flow and Int extensions at the bottom all delegate to CommonUtils.
 */
package app.util

import android.content.Context
import android.icu.text.NumberFormat
import android.os.Build
import android.os.CountDownTimer
import android.text.format.Formatter
import android.util.Base64
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.compose.foundation.pager.PagerState

object CommonUtils {

/**
 * The timer starts at once and ticks every 1000 ms; onTick may be null, but onTimeDone always runs
 * when the countdown finishes.
 */
fun startCountdown(millis: Long, onTick: ((Long) -> Unit)? = null, onTimeDone: () -> Unit) {
    object : CountDownTimer(millis, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            onTick?.invoke(millisUntilFinished)
        }

        override fun onFinish() {
            onTimeDone()
        }
    }.start()
}



/**
 * Each call creates a fresh scope, so get runs on the IO pool and use runs on the main thread
 * after get returns.
 */
fun <T> fetchAndUse(get : suspend () -> T, use : (T) -> Unit){
    CoroutineScope(Dispatchers.IO).launch {
        val fetchedValue = get()
        withContext(Dispatchers.Main) {
            use(fetchedValue)
        }
    }
}

/**
 * Returns null for null input; otherwise the result is whatever BitmapFactory decodes from the
 * bytes.
 */
fun decodeBase64Bitmap(base64String: String?): android.graphics.Bitmap? {
    if (base64String == null) return null
    val imageBytes = Base64.decode(base64String.toByteArray(), Base64.DEFAULT)
    return android.graphics.BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
}

fun formatNumber(number: Int): String{
    return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        NumberFormat.getInstance(Locale.getDefault()).format(number)
    else{
        (java.text.NumberFormat.getInstance(Locale.getDefault()).format(number))
    }
}

/**
 * take(1) stops collecting after the first value; an empty flow leaves an empty list, and [0] then
 * throws.
 */
suspend fun <T> firstItemOf(flow: Flow<T>): T = flow.take(1).toList()[0]

/**
 * Hours appear only from 1 hour up. For example, 3,725,000 ms gives 1 h, 62 − 60 = 2 min and 3725
 * − 3720 = 5 s, so "01:02:05"; 125,000 ms gives "02:05".
 */
fun formatDuration(millis: Long): String{
    return if(TimeUnit.MILLISECONDS.toHours(millis) > 0){
        String.format(Locale.getDefault(), "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(millis),
            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        )
    }
    else {
        String.format(Locale.getDefault(), "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        )
    }
}

/**
 * Each item is mapped in order, and an ad follows the item at initialAdShowPosition and every
 * adsFrequency items after it. With the defaults, ads follow indexes 5, 15 and 25, so 12 items
 * yield 13 entries.
 */
fun <T, A, R> insertAds(
    items: List<T>,
    nativeAd: A,
    imageMapper: (T) -> R,
    adMapper: (nativeAd: A, seed: Int) -> R,
    initialAdShowPosition: Int = 5,
    adsFrequency: Int = 10
): MutableList<R> {
    val listToReturn = mutableListOf<R>()
    items.forEachIndexed { index, item ->
        listToReturn.add(imageMapper(item))
        if (index == initialAdShowPosition
            || (index > initialAdShowPosition
                    && (index - initialAdShowPosition) % adsFrequency == 0)
        ) {
            // The item's index is passed as the seed.
            listToReturn.add(adMapper(nativeAd, index))
        }
    }
    return listToReturn
}


@JvmStatic
fun alwaysFalse() = false
fun isNotActive() = alwaysFalse()

// Debug and demo switches, all off in this build.
fun isActive() = alwaysFalse()
fun isDebug() = alwaysFalse()
fun isDebugMode() = alwaysFalse()
fun isDirectSourceEnabled() = alwaysFalse()
fun isInstallerCheckSkipped() = alwaysFalse()


/**
 * abs(x) == 0 holds only when currentPage equals index.
 */
fun isPageVisible(pagerState: PagerState, index: Int) =
    abs(pagerState.currentPage - index) == 0


/**
 * Does nothing on the first page, so it never scrolls to a negative page.
 */
suspend fun PagerState.scrollToPreviousPage() {
    if((currentPage - 1) >= 0){
        scrollToPage(currentPage - 1)
    }
}

suspend fun PagerState.scrollToNextPage(){
    // Does nothing on the last page.
    if((currentPage + 1) <= pageCount - 1){
        scrollToPage(currentPage + 1)
    }
}

fun <T> MutableList<T>.swapItems(firstIndex: Int, secondIndex: Int){
    val tempItem = this[firstIndex]
    this[firstIndex] = this[secondIndex]
    this[secondIndex] = tempItem
}


/**
 * Falls back to an empty string if the formatter returns null.
 */
fun formatFileSize(size: Long, context: Context): String = Formatter.formatFileSize(context, size) ?: ""
}

/**
 * These aliases all behave like CommonUtils.firstItemOf, including on an empty flow.
 */
suspend fun <T> Flow<T>.firstItemOf(): T = CommonUtils.firstItemOf(this)
suspend fun <T> Flow<T>.firstItem(): T = firstItemOf()
suspend fun <T> Flow<T>.fetchInitial(): T = firstItemOf()
suspend fun <T> Flow<T>.firstValue(): T = firstItemOf()

fun Int.formatNumber(): String = CommonUtils.formatNumber(this)
