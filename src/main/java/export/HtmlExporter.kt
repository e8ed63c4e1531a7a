/*
 * Writes chat messages to a file as a minimal HTML page: the document header, the shared summary
 * in an h4, then the messages grouped by display name. Each group is a bold sender name, one
 * paragraph per message and two line breaks. The outcome is reported through the callback rather
 * than thrown, and failures are caught and passed on as an Error.
 */
package export

import app.chat4.ChatMessage
import app.util.DateFormats.formatDateTimeSeconds
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter

class HtmlExporter(private val commons: ExportCommons) {

    /**
     * Replaces the five characters that HTML treats as markup so that names and bodies show as
     * text, for example a<b becomes a&lt;b.
     */
    private fun escapeHtml(text: String): String = buildString(text.length) {
        for (c in text) {
            when (c) {
                '&' -> append("&amp;")
                '<' -> append("&lt;")
                '>' -> append("&gt;")
                '"' -> append("&quot;")
                '\'' -> append("&#39;")
                else -> append(c)
            }
        }
    }

    private fun BufferedWriter.writeLineBreak() {
        write("<br>")
    }

    private fun BufferedWriter.writeDocumentFooter() {
        write("</body>")
        newLine()
        write("</html>")
    }

    private fun BufferedWriter.writeDocumentHeader() {
        write("<!DOCTYPE html>")
        newLine()
        write("<html>")
        newLine()
        write("<body>")
    }

    private fun BufferedWriter.writeTitle() {
        write("<h4>")
        // The summary is written as it is, without escaping, and its line breaks are not turned
        // into br tags.
        write(commons.summary())
        write("</h4>")
        writeLineBreak()
    }

    fun export(file: File, messagesList: List<ChatMessage>, onState: (ExportState) -> Unit) {
        var fileWriter: FileWriter? = null
        try {
            fileWriter = FileWriter(file)
            val writer = BufferedWriter(fileWriter)

            writer.writeDocumentHeader()
            writer.writeTitle()

            // groupBy keeps names in order of first appearance and keeps message order within each
            // name, so messages from one sender that are split up by other senders end up in a
            // single group.
            messagesList
                .groupBy { it.displayName }
                .forEach { (senderName, messages) ->
                    writer.write("<b><p>${escapeHtml(senderName.toString())}</p></b>")
                    messages.forEach { message ->
                        writer.writeMessage(message)
                    }
                    writer.writeLineBreak()
                    writer.writeLineBreak()
                }

            writer.writeDocumentFooter()

            // Closing the buffered writer flushes its text into fileWriter and closes that too,
            // before Success is reported.
            writer.close()
            fileWriter.close()

            onState(ExportState.Success(file))
        } catch (e: Exception) {
            // Only the FileWriter is closed here, so text still held in the buffer is dropped; a
            // failure while closing is ignored so that the first exception reaches the callback.
            runCatching { fileWriter?.close() }
            onState(ExportState.Error(e))
        }
    }

    private fun BufferedWriter.writeMessage(message: ChatMessage) {
        write("<p>")
        write(formatDateTimeSeconds(message.timeStamp))
        write(" :")
        write(escapeHtml(message.formattedBody.toString()))
        write("</p>")
    }
}
