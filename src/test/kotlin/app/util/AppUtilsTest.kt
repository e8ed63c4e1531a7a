/*
 * Checks that AppUtils.shareFile wraps a cache file in an ACTION_SEND intent inside a chooser,
 * shares it as a content URI under the package's fileprovider authority, and grants read access to
 * it.
 */
package app.util

import testing.drainMainLooper
import org.junit.After

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppUtilsTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun sharesAFileOfTheCacheFolderAsAContentUri() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val file = File(context.cacheDir, "chat.txt").apply { writeText("hello") }

        AppUtils.shareFile(context, file)

        // The started activity is the chooser; the ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        val chooser = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        // The authority must be the package name followed by .fileprovider, so a differently named
        // authority fails here.
        assertEquals("${context.packageName}.fileprovider", uri.authority)
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the content URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}
