/*
 * Exercises the media viewer's view model against a Robolectric content provider seeded with three
 * WhatsApp images. The test inserts the rows and reads them back through WhatsAppImageQuery to
 * pick the tapped item. It then builds the view model with a BackupRoute that points at that
 * item's content URI and waits until a selected index is published before checking the order.
 * Deletion goes through deleteMedia, whose callback drops the item from the view model's list. A
 * fresh provider query then confirms the row is also gone from storage.
 */
package app.mediapicker

import testing.drainMainLooper
import org.junit.After

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import app.cleanup.RemoteConfigFetcher
import app.fentalor2.MediaDataStore
import app.mail.FeedbackMailer
import app.media.MediaType
import app.media2.MediaDeleter
import app.media2.MediaGrouper
import app.navigation.AppDestination
import app.preferences.InterstitialSettings
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import mediafilter.MediaTimeRangeFilter
import mediafilter.SortingCriteria
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import whatsapp.media.FakeMediaProvider
import whatsapp.media.MediaQueryHelper
import whatsapp.media.WhatsAppImageQuery
import whatsapp.media.WhatsAppVideoQuery

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediaViewModelTest {
    @After
    fun drainQueuedWork() = drainMainLooper()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun previewOpensAtTheTappedImageAndDeleteRemovesIt() = runBlocking {
        // Registers FakeMediaProvider under the "media" authority, which MediaStore URIs use, so
        // the resolver inserts and queries below reach it.
        Robolectric.buildContentProvider(FakeMediaProvider::class.java).create("media")
        val images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        // date_modified is in seconds, as MediaStore stores it; the files sit 100 seconds apart
        // (old = now-200, mid = now-100, new = now), so their order by date is unambiguous.
        val now = System.currentTimeMillis() / 1000
        listOf("old.jpg" to now - 200, "mid.jpg" to now - 100, "new.jpg" to now).forEach { (name, date) ->
            context.contentResolver.insert(images, ContentValues().apply {
                // Each row gets the WhatsApp Images relative path, a JPEG mime type and a size, so
                // the image query below returns it.
                put("_display_name", name); put("relative_path", "WhatsApp/Media/WhatsApp Images/")
                put("date_modified", date); put("mime_type", "image/jpeg"); put("_size", 100)
            })
        }
        val helper = MediaQueryHelper(context)
        val imageQuery = WhatsAppImageQuery(context, helper)
        // The tapped item comes from the same query object the view model is given, so its
        // contentUri matches what the view model looks up.
        val tapped = imageQuery.queryImages(0).first { it.name == "mid.jpg" }
        // The route carries the tapped URI, MediaType.IMAGE, no time restriction and
        // DateDescending, so the list should read new, mid, old.
        val viewModel = MediaViewModel(
            AppDestination.BackupRoute(tapped.contentUri.toString(), 0, MediaType.IMAGE, MediaTimeRangeFilter.All, SortingCriteria.DateDescending),
            imageQuery, WhatsAppVideoQuery(context, helper), MediaDataStore(context), GeneralDataStore(context),
            MediaDeleter(context), FeedbackMailer(context, RemoteConfigFetcher(InterstitialSettings(context))), MediaGrouper(context)
        )
        // The selected index starts as null and arrives asynchronously; first { it != null }
        // suspends until it does, and the 5-second timeout fails the test instead of hanging. With
        // descending dates, mid.jpg sits at index 1.
        withTimeout(5_000) {
            assertEquals(1, viewModel.getSelectedIndexState().first { it != null })
        }
        assertEquals(listOf("new.jpg", "mid.jpg", "old.jpg"), viewModel.getMediaItemsState().value.map { it.name })

        // deleteMedia passes the deleted item to its callback, which hands it to removeItem;
        // mid.jpg must leave the list, keeping new before old.
        viewModel.deleteMedia(tapped) { viewModel.removeItem(it) }
        assertEquals(listOf("new.jpg", "old.jpg"), viewModel.getMediaItemsState().value.map { it.name })
        // Querying the provider again shows the row was removed from storage, not only from the
        // in-memory list.
        assertEquals(listOf("new.jpg", "old.jpg"), imageQuery.queryImages(0).map { it.name })
    }
}
