/*
 * Builds MediaPickerViewModel over image rows inserted into FakeMediaProvider, with storage
 * permission answered yes and a proxy AvatarController that reports no ads. The view model fills
 * its item flows asynchronously, so await idles the main looper and polls until a flow's value
 * meets a condition, and labels turns the items into file names and header texts. One test checks
 * date order and then resorting by size; the other checks the grid index of a tapped image.
 */
package app.mediapicker

import testing.drainMainLooper
import org.junit.After

import android.content.ContentValues
import android.content.Context
import android.os.Looper
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import ads.coroutine.AdCallbackHost
import app.fentalor2.MediaDataStore
import app.gridlayout.GridLayoutCalculator
import app.media.MediaModel
import app.media.ListItem
import app.media.MediaType
import app.media.WhatsMediaInfo
import app.media.flows.ImageSearchAdapter
import app.media.flows.MediaGridRepository
import app.media.flows.VideoSearchAdapter
import app.media2.MediaGrouper
import app.usecase.GridSizeUseCase
import app.usecase.MediaGroupingUseCase
import app.usecase.StoragePermissionUseCase
import app.usecase.WhatsMediaUseCase
import avatar.AvatarController
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import mediafilter.CombinedMediaFilterSorting
import mediafilter.MediaTimeRangeFilter
import mediafilter.SortingCriteria
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import whatsapp.media.FakeMediaProvider
import whatsapp.media.MediaQueryHelper
import whatsapp.media.WhatsAppImageQuery
import whatsapp.media.WhatsAppVideoQuery
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediaPickerViewModelTest {
    @After
    fun drainQueuedWork() = drainMainLooper()

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Tries up to 100 times with 50 ms sleeps, about 5 s, idling the main looper each round so
     * work posted there runs, and returns the first value that meets done.
     */
    private fun <T> await(flow: StateFlow<T>, done: (T) -> Boolean): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            flow.value.let { if (done(it)) return it }
            Thread.sleep(50)
        }
        // fail always throws; the throw below only lets the function end without a T.
        fail("timed out at ${flow.value}")
        throw AssertionError()
    }

    /**
     * Every item must be a NormalItem or the cast throws; files give their name, anything else is
     * taken as a WhatsMediaInfo header and resolved with the context.
     */
    private fun List<ListItem>.labels() = map {
        when (val item = (it as ListItem.NormalItem).item) {
            is MediaModel -> item.name
            else -> (item as WhatsMediaInfo).value.asString(context)
        }
    }

    @Test
    fun imagesAreListedUnderHeadersAndResortedBySize() {
        val now = System.currentTimeMillis() / 1000
        // big.jpg is 40 days old and 5,000,000 bytes; small.jpg is from now and 200 bytes, so they
        // land on different days.
        val viewModel = viewModelOver(listOf(Triple("big.jpg", now - 86_400 * 40, 5_000_000L), Triple("small.jpg", now, 200L)))

        val byDate = await(viewModel.getImageItemsFlow()) { it.size == 4 }.labels()
        // Four items are header, image, header, image, so odd indices hold the files, newest
        // first.
        assertEquals(listOf("small.jpg", "big.jpg"), byDate.filterIndexed { i, _ -> i % 2 == 1 })
        assertEquals(false, await(viewModel.getVideoFilterStateFlow()) { !it.isInitialLoading }.requestPermission)

        viewModel.applyFilter(MediaType.IMAGE, CombinedMediaFilterSorting(SortingCriteria.SizeAscending, MediaTimeRangeFilter.All))
        // 200 bytes falls under 1 MB and 5,000,000 between 1 MB and 10 MB, so each size group
        // holds one file.
        assertEquals(
            listOf("Under 1 MB", "small.jpg", "1 MB to 10 MB", "big.jpg"),
            await(viewModel.getImageItemsFlow()) { it.labels().firstOrNull() == "Under 1 MB" }.labels()
        )
    }

    /** A tapped image opens on the page of ten that holds it; the day's header above it is no item. */
    @Test
    fun tappedImageOpensOnThePageThatHoldsIt() {
        val now = System.currentTimeMillis() / 1000
        // Ten images 0.jpg to 9.jpg, each one second older than the one before and all 100 bytes;
        // the awaited list holds one header plus ten files.
        val viewModel = viewModelOver((0 until 10).map { Triple("$it.jpg", now - it, 100L) })
        val tenth = await(viewModel.getImageItemsFlow()) { it.size == 11 }.last()
        // 9.jpg sits at list position 10 but is image index 9; 9 / 10 = 0 puts it on the first
        // page, whereas counting the header would give 10 and page 1.
        assertEquals(0, viewModel.indexOfItemInGrid((tenth as ListItem.NormalItem).item as MediaModel))
    }

    /** The picker over WhatsApp images of these names, dates (s) and sizes, with storage granted and no ads. */
    private fun viewModelOver(images: List<Triple<String, Long, Long>>): MediaPickerViewModel {
        // Registered under MediaStore's authority, media, so resolver inserts and the picker's
        // queries reach this provider.
        Robolectric.buildContentProvider(FakeMediaProvider::class.java).create("media")
        images.forEach { (name, date, size) ->
            context.contentResolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), ContentValues().apply {
                put("_display_name", name); put("relative_path", "WhatsApp/Media/WhatsApp Images/")
                put("date_modified", date); put("mime_type", "image/jpeg"); put("_size", size)
            })
        }
        val helper = MediaQueryHelper(context)
        val granted = object : AdCallbackHost {
            override suspend fun requestStoragePermission(function: (granted: Boolean) -> Unit) = function(true)
        }
        // No ads: the facade's list state stays null.
        val noAds = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AvatarController::class.java)) { _, method, _ ->
            if (method.name == "getUiState") MutableStateFlow<Any?>(null) else null
        } as AvatarController
        // The first WhatsMediaUseCase serves images and the second videos; both queries share one
        // MediaQueryHelper.
        return MediaPickerViewModel(
            MediaGroupingUseCase(MediaGrouper(context)),
            StoragePermissionUseCase(granted),
            GridSizeUseCase(MediaGridRepository(GeneralDataStore(context), MediaDataStore(context), GridLayoutCalculator())),
            WhatsMediaUseCase(ImageSearchAdapter(WhatsAppImageQuery(context, helper))),
            WhatsMediaUseCase(VideoSearchAdapter(WhatsAppVideoQuery(context, helper))),
            noAds,
        )
    }
}
