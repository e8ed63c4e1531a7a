package app.cleanup

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.export.ExportFileType
import app.mail.FeedbackMailer
import app.ui.events.SnackBarAction
import app.ui.events.SnackBarEvent
import app.ui.events.SnackBarEventChannel
import app.util.logException
import app.util.AppUtils
import app.util.DateFormats
import export.ExportState
import export.HtmlExporter
import export.PdfExporter
import export.TextExporter
import h1.xa_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.resources.StringResources
import app.chat3.UiText
import java.io.File

class MessageExporter(
    private val context: Context,
    private val contactUsIntents: FeedbackMailer,
    private val htmlFileCreation: HtmlExporter,
    private val pdfGenerator: PdfExporter,
    private val textFileCreation: TextExporter,
) {

    companion object

    fun exportMessages(
        coroutineScope: CoroutineScope,
        usedFileType: ExportFileType,
        messagesList: List<MessageItem>,
        onState: (ExportState) -> Unit,
    ) {
        // Working is reported before the file path exists, so the caller sees progress at once.
        // The exporters report every later state through the same onState.
        onState(ExportState.Working)
        val extension = when (usedFileType) {
            ExportFileType.HTML -> ".html"
            ExportFileType.TXT -> ".txt"
            ExportFileType.PDF -> ".pdf"
        }
        // The name is "<packageName>_messages_<short date-time><extension>". Two exports whose
        // formatted times match get the same name.
        val fileName = "${context.packageName}_messages_${DateFormats.formatShortDateTime(System.currentTimeMillis())}$extension"
        // This only builds a path in the cache directory. It does not create a file.
        val file = File(context.cacheDir, fileName)
        // logLazy never calls its lambda, so length() is never evaluated here.
        logLazy { "is file null? ${file.length()}" }

        // HTML and TXT exports run on the caller's thread. PDF is launched on Main in
        // coroutineScope and returns before it finishes.
        when(usedFileType) {
            ExportFileType.HTML -> {
                htmlFileCreation.export(file, messagesList, onState)
            }
            ExportFileType.TXT -> {
                textFileCreation.export(file, messagesList, onState)
            }
            ExportFileType.PDF -> {
                // The try wraps only the launch call. Anything thrown inside the launched block
                // does not reach this catch.
                try {
                    coroutineScope.launch(Dispatchers.Main) {
                        pdfGenerator.export(file, messagesList, onState)
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().logException(
                        ex = e,
                        message = "Could not create pdf file, list size: ${messagesList.size}"
                    )
                    // Error replaces the Working state reported at the start.
                    onState(ExportState.Error(error = e))
                }
            }
        }
    }

    /**
     * Posts a long snackbar with the file_creation_error text for fileType. Its contact action
     * sends a feedback email that includes device info.
     */
    fun notifyFileCreation(
        fileType: ExportFileType,
        viewModelScope: CoroutineScope
    ) {
        // fileType.name is the enum constant's name, such as "PDF".
        val string = context.getString(StringResources.file_type_format, fileType.name)
        viewModelScope.launch {
            SnackBarEventChannel.sendEvent(
                event = SnackBarEvent(
                    message = UiText.FormattedLogMessage(
                        StringResources.file_creation_error,
                        string
                    ),
                    duration = xa_2.Long,
                    action = SnackBarAction(
                        name = UiText.FormattedLogMessage(StringResources.contact_us),
                        action = {
                            contactUsIntents.sendEmail(
                                subject = UiText.ContactUsEntry(
                                    message = "Creating file error, file type: ${fileType.name}"
                                ),
                                includeDeviceInfo = true
                            )
                        }
                    )
                )
            )
        }
    }

    // Logging hook; does nothing.
    private fun logLazy(message: () -> String) {
    }

    fun shareFile(file: File) {
        AppUtils.shareFile(context = context, file = file)
    }
}
