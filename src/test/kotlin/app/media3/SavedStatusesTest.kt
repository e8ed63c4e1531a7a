/*
 * Writes two jpg files into the directory StatusDirectoryFinder returns, 400 days apart, then
 * lists them with LocalMediaLister and groups them with MediaGrouper. Each day gets a
 * SealedStatusFallback header before its files, so two days give four rows: header, new.jpg,
 * header, old.jpg.
 */
package app.media3

import testing.drainMainLooper
import org.junit.After

import android.content.Context
import android.webkit.MimeTypeMap
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import statuses.data.MediaType
import statuses.data.SealedStatusFallback
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SavedStatusesTest {
    @After
    fun drainQueuedWork() = drainMainLooper()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun savedStatusesAreListedNewestFirstUnderDayHeaders() {
        // Registers the jpg mapping in Robolectric's MimeTypeMap so the lister can classify the
        // files as images.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        // The !! makes the test fail at once if no directory is found.
        val dir = StatusDirectoryFinder.findStatusesDir(context)!!
        val now = System.currentTimeMillis()
        // 86_400_000 ms is one day, so this file is dated 400 days back.
        File(dir, "old.jpg").apply { writeText("old"); setLastModified(now - 400L * 86_400_000) }
        File(dir, "new.jpg").apply { writeText("newer"); setLastModified(now) }

        val saved = LocalMediaLister(context).listMediaFiles()
        assertEquals(setOf(MediaType.Images), saved.map { it.mediaType }.toSet())

        val rows = MediaGrouper(context).groupByDay(saved)
        assertEquals(4, rows.size)
        assertEquals(listOf(true, false, true, false), rows.map { it is SealedStatusFallback })
        assertEquals(listOf("new.jpg", "old.jpg"), rows.filterNot { it is SealedStatusFallback }.map { it.name })
    }
}
