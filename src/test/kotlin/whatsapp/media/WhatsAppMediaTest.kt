/*
 * Runs WhatsAppImageQuery, MediaGrouper, MediaGroupingUseCase and MediaDeleter against
 * FakeMediaProvider, seeded before each test with three JPEGs: an old 5,000,000-byte and a new
 * 200-byte image in the messenger images folder, plus one camera photo. The tests check that only
 * that folder is listed, that date filters and sorting give the expected order, that grouping puts
 * headers before items by date or size bucket, and that sharing and deleting act on the item's
 * content Uri.
 */
package whatsapp.media

import testing.drainMainLooper
import org.junit.After

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import app.media.MediaModel
import app.media.WhatsMediaInfo
import app.media.state.WhatsMediaDatesRange
import app.media2.MediaDeleter
import app.media2.MediaGrouper
import app.usecase.MediaGroupingUseCase
import mediafilter.MediaTimeRangeFilter
import mediafilter.SortingCriteria
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WhatsAppMediaTest {
    @After
    fun drainQueuedWork() = drainMainLooper()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Seconds per day; date_modified is stored in seconds, while filters and date ranges take
     * milliseconds, hence the "* 1000" below.
     */
    private val day = 86_400L
    private val now = System.currentTimeMillis() / 1000
    private val images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
    private lateinit var query: WhatsAppImageQuery

    private fun addImage(name: String, folder: String, modifiedSeconds: Long, size: Long) {
        context.contentResolver.insert(images, ContentValues().apply {
            put("_display_name", name); put("relative_path", folder); put("date_modified", modifiedSeconds)
            put("mime_type", "image/jpeg"); put("_size", size)
        })
    }

    @Before
    fun setUp() {
        // Registers the fake under the "media" authority so the resolver's image Uri reaches it;
        // this must come before the inserts.
        Robolectric.buildContentProvider(FakeMediaProvider::class.java).create("media")
        // 400 days back puts this image outside the 30-day filter used later.
        addImage("old.jpg", "WhatsApp/Media/WhatsApp Images/", now - 400 * day, 5_000_000)
        addImage("new.jpg", "WhatsApp/Media/WhatsApp Images/", now, 200)
        addImage("camera.jpg", "DCIM/Camera/", now, 300)
        query = WhatsAppImageQuery(context, MediaQueryHelper(context))
    }

    @Test
    fun listsTheMessengerImagesGroupedByDate() {
        // Offset 0 and limit 10 cover every row; camera.jpg is left out by its folder, so only two
        // names come back.
        val page = query.queryImages(0, 10, SortingCriteria.DateDescending, MediaTimeRangeFilter.All)
        assertEquals(listOf("new.jpg", "old.jpg"), page.map { it.name })

        val rows = MediaGroupingUseCase(MediaGrouper(context)).groupMedia(page, emptyList(), SortingCriteria.DateDescending)
        // The two images fall on different dates, giving date header, new.jpg, date header,
        // old.jpg.
        assertEquals(4, rows.size)
        assertTrue(rows[0] is WhatsMediaInfo.WhatsMediaDate && rows[2] is WhatsMediaInfo.WhatsMediaDate)
        assertEquals("new.jpg", (rows[1] as MediaModel).name)
        // The range spans the oldest and newest date_modified in milliseconds: (now - 400 * day) *
        // 1000 to now * 1000.
        assertEquals(WhatsMediaDatesRange((now - 400 * day) * 1000, now * 1000), query.getDateInterval())
    }

    @Test
    fun filtersByDateRangeAndSectionsBySize() {
        // From 30 days ago to one day ahead, in milliseconds; old.jpg at -400 days falls outside,
        // new.jpg inside.
        val lastMonth = MediaTimeRangeFilter.Custom((now - 30 * day) * 1000, (now + day) * 1000)
        assertEquals(listOf("new.jpg"), query.queryImages(0, 10, SortingCriteria.DateAscending, lastMonth).map { it.name })

        val page = query.queryImages(0, 10, SortingCriteria.SizeAscending, MediaTimeRangeFilter.All)
        // 200 bytes and 5,000,000 bytes fall in different size buckets, so each image gets its own
        // header, smallest first.
        val rows = MediaGrouper(context).sortAndGroup(page, emptyList(), SortingCriteria.SizeAscending)
        assertEquals(
            listOf("Under 1 MB", "new.jpg", "1 MB to 10 MB", "old.jpg"),
            rows.map { if (it is MediaModel) it.name else (it as WhatsMediaInfo).value.asString(context) }
        )
    }

    @Test
    fun deleteRemovesTheRowAndShareOffersTheFile() {
        // Under DateDescending the first item is new.jpg.
        val item = query.queryImages(0, 10, SortingCriteria.DateDescending, MediaTimeRangeFilter.All).first()
        val deleter = MediaDeleter(context)

        deleter.shareItem(item)
        // shareItem starts a chooser; the intent it wraps under EXTRA_INTENT must carry the item's
        // content Uri as EXTRA_STREAM.
        val chooser = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(item.contentUri, shared.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java))

        // The fake deletes by the Uri's id and reports one row, after which only old.jpg is
        // listed.
        assertEquals(1, deleter.deleteItem(item))
        assertEquals(listOf("old.jpg"), query.queryImages(0, 10, SortingCriteria.DateDescending, MediaTimeRangeFilter.All).map { it.name })
    }
}
