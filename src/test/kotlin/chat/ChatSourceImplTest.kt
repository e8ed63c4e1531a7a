/*
 * Checks the data ChatSourceImpl serves: observeChatApps gives 12 chats over 6 package names, and
 * observeScreenState for one package returns only that package's chats, newest first.
 */
package chat

import testing.drainMainLooper
import org.junit.After

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.chatui.ChatAppHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatSourceImplTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun demoChatsCoverSixAppsAndFilterPerAppNewestFirst() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val source = ChatSourceImpl(context, ChatAppHelper(context))
        val all = source.observeChatApps().first()
        assertEquals(12, all.size)
        assertEquals(6, all.map { it.packName }.distinct().size)
        val whatsApp = source.observeScreenState("com.whatsapp").first()
        // isNotEmpty keeps all() from passing trivially on an empty list.
        assertTrue(whatsApp.isNotEmpty() && whatsApp.all { it.packName == "com.whatsapp" })
        // The list must equal its own sort by timeStampMillis, descending. sortedByDescending is
        // stable, so chats with equal timestamps keep their order and still pass.
        assertEquals(whatsApp.sortedByDescending { it.timeStampMillis }, whatsApp)
    }
}
