package export

import android.content.Context
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.StyleSpan
import app.chat4.ChatMessage
import app.util.DateFormats.formatDateTimeSeconds
import app.util.logException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.FileOutputStream

class PdfExporter(private val context: Context, private val commons: ExportCommons) {

    private fun buildText(list: List<ChatMessage>) = SpannableStringBuilder().apply {
        append(commons.summary())
        list.groupBy { it.displayName }
            .forEach { (senderName, messages) ->
                appendLine()
                // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text appended after the name does not inherit
                // the bold style.
                append(senderName, StyleSpan(Typeface.BOLD), 33)
                appendLine()
                messages.forEach { message ->
                    val stringBuilder =
                        "${formatDateTimeSeconds(message.timeStamp)}: ${message.formattedBody}"
                    append(stringBuilder)
                    appendLine()
                }
                appendLine()
            }
    }

    fun export(file: File, messageList: List<ChatMessage>, onState: (ExportState) -> Unit) {
        val pdfDoc = PdfDocument()
        // Dimensions for A4 (595 x 842 points)
        val pageWidth = 595
        val pageHeight = 842
        val textPaint = TextPaint().apply {
            textSize = 16f
        }
        val spanText = buildText(messageList)
        // Layout width is 495 points (595 minus 100), which leaves a 50-point margin on each side
        // once the canvas is translated by 50.
        val staticLayout = StaticLayout.Builder.obtain(
            spanText, 0, spanText.length, textPaint, pageWidth - 100
        ).setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(0f, 1f)
            .setIncludePad(false)
            .build()

        // The text starts 100 points below the top edge of each page and keeps 50 points free at
        // the bottom; the laid-out text is cut between lines into as many pages as it needs.
        val textHeight = pageHeight - 150
        var firstLine = 0
        var pageNumber = 1
        do {
            val top = staticLayout.getLineTop(firstLine)
            var endLine = firstLine
            while (endLine < staticLayout.lineCount &&
                (endLine == firstLine || staticLayout.getLineBottom(endLine) - top <= textHeight)
            ) endLine++
            val bottom = staticLayout.getLineTop(endLine)
            val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageNumber++).create()
            val page = pdfDoc.startPage(pageInfo)
            val canvas = page.canvas

            // Draw this page's lines on the canvas
            canvas.save()
            canvas.translate(50f, 100f)
            canvas.clipRect(0, 0, pageWidth - 100, bottom - top)
            canvas.translate(0f, -top.toFloat())
            staticLayout.draw(canvas)
            canvas.restore()

            // Each page must be finished before the next starts and before writeTo, because a
            // document cannot be written while a page is still open.
            pdfDoc.finishPage(page)
            firstLine = endLine
        } while (firstLine < staticLayout.lineCount)

        try {
            FileOutputStream(file).use { pdfDoc.writeTo(it) }
            onState(ExportState.Success(file))
        } catch (e: Exception) {
            onState(ExportState.Error(e))
            val firebase = FirebaseCrashlytics.getInstance()
            firebase.logException(e, "Creating pdf file, messages size: ${messageList.size}")
        }
        // Runs after both success and failure, which releases the document's resources.
        pdfDoc.close()
    }
}
