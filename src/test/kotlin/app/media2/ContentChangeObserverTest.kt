/*
 * Calls ContentChangeObserver.onChange directly with a row uri and a change flag, recording what
 * reaches its ContentCallback. An insert flag gives onChange, a reload; a delete flag gives
 * onUriRemoved with the row. The calls are direct, so events arrive in call order.
 */
package app.media2

import testing.drainMainLooper
import org.junit.After

import android.content.ContentResolver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContentChangeObserverTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun onlyADeletionRemovesTheRowOtherChangesReload() {
        val events = mutableListOf<String>()
        val observer = ContentChangeObserver(Handler(Looper.getMainLooper()), object : ContentCallback {
            override fun onUriRemoved(uri: Uri) { events += "removed ${uri.lastPathSegment}" }
            override fun onChange() { events += "reload" }
        })
        val row = Uri.parse("content://media/external/images/media/7")

        observer.onChange(false, row, ContentResolver.NOTIFY_INSERT)
        observer.onChange(false, row, ContentResolver.NOTIFY_DELETE)

        // 7 is the row uri's last path segment.
        assertEquals(listOf("reload", "removed 7"), events)
    }
}
