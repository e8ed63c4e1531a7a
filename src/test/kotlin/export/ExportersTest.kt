/*
 * Exports three chat messages through TextExporter and HtmlExporter into files in the cache
 * directory, then compares each file's text with the expected layout. The expected output groups
 * messages by chat, in the order each chat first appears. So Family's two messages come first,
 * even though Carl's message sits between them in the list.
 */
package export

import testing.drainMainLooper
import org.junit.After

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.chat4.ChatMessage
import app.util.DateFormats.formatDateTimeSeconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExportersTest {
    @After
    fun drainQueuedWork() = drainMainLooper()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val commons = ExportCommons(context)

    // Two chats: a group with two senders, then a direct chat.
    private val messages = listOf(
        ChatMessage("1", "com.whatsapp", "Ann", "hi all", 1_000_000L, null, "Family", null),
        ChatMessage("2", "com.whatsapp", "Carl", "see you", 2_000_000L, null, null, null),
        ChatMessage("3", "com.whatsapp", "Bob", "hello <Ann>", 3_000_000L, null, "Family", null),
    )

    /**
     * Runs one exporter into a fresh file and keeps the last state it reports. That state must be
     * Success for the same file before the text is read.
     */
    private fun export(name: String, run: (File, (ExportState) -> Unit) -> Unit): String {
        val file = File(context.cacheDir, name)
        var state: ExportState? = null
        run(file) { state = it }
        assertEquals(ExportState.Success(file), state)
        return file.readText()
    }

    @Test
    fun textExportListsEachChatWithTimesAndTextsInOrder() {
        val text = export("chat.txt") { f, s -> TextExporter(commons).export(f, messages, s) }
        // Expected times are built with formatDateTimeSeconds, so the expectation does not
        // hard-code a time zone or date format.
        val t = ::formatDateTimeSeconds
        // endsWith allows any header before the chats. Passing text as the message prints the
        // actual export if the check fails. The direct chat uses the sender, Carl, as its title,
        // and its line has no sender name.
        assertTrue(text, text.endsWith(
            "Family\n${t(1_000_000L)} :Ann: hi all\n${t(3_000_000L)} :Bob: hello <Ann>\n\n\n" +
                "Carl\n${t(2_000_000L)} :see you\n\n\n"
        ))
    }

    @Test
    fun htmlExportEscapesTextsAndKeepsChatsInOrder() {
        val html = export("chat.html") { f, s -> HtmlExporter(commons).export(f, messages, s) }
        val t = ::formatDateTimeSeconds
        // contains allows markup around the chats. The "<Ann>" in Bob's text must appear escaped
        // as &lt;Ann&gt;.
        assertTrue(html, html.contains(
            "<b><p>Family</p></b><p>${t(1_000_000L)} :Ann: hi all</p>" +
                "<p>${t(3_000_000L)} :Bob: hello &lt;Ann&gt;</p><br><br><b><p>Carl</p></b>" +
                "<p>${t(2_000_000L)} :see you</p><br><br></body>"
        ))
    }
}
