/*
 * Writes chat messages to a plain text file: the shared summary, then the messages grouped by
 * display name. Each group is a name line, one line per message and two blank lines. Success or
 * the caught exception is passed to the callback.
 */
package export

import app.chat4.ChatMessage
import app.util.DateFormats.formatDateTimeSeconds
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter

class TextExporter(private val commons: ExportCommons) {

    fun export(file: File, messagesList: List<ChatMessage>, onState: (ExportState) -> Unit) {
        try {
            val fileWriter = FileWriter(file)
            val writer = BufferedWriter(fileWriter)

            // use closes the buffered writer, and so flushes the text, before success is reported.
            writer.use {
                writer.write(commons.summary())

                // Groups follow the order of each name's first appearance, with message order kept
                // within each group.
                val messages = messagesList.groupBy { it.displayName }
                messages.forEach { (senderName, localMessages) ->
                    writer.write("$senderName\n")
                    localMessages.forEach { message ->
                        writeMessage(writer, message)
                    }
                    writer.write("\n")
                    writer.write("\n")
                }
            }

            onState(ExportState.Success(file))
        } catch (e: Exception) {
            onState(ExportState.Error(e))
        }
    }

    /**
     * Each line is the timestamp, then " :", then the body as it is, with no escaping.
     */
    private fun writeMessage(writer: BufferedWriter, message: ChatMessage) {
        writer.write(formatDateTimeSeconds(message.timeStamp))
        writer.write(" :")
        writer.write(message.formattedBody)
        writer.write("\n")
    }
}
