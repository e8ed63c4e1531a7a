/*
 * Turns selected chat messages into user actions: storing them, copying them to the clipboard as
 * text, or exporting them to a file and sharing it. MessageActions holds the message store, the
 * exporter, the app helper and the Android context. The copy and share paths both fetch the
 * messages on the IO dispatcher first, then act on the result. Share reports its progress and
 * failures only through the callbacks the caller passes in.
 */
package app.chat5

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.chat4.ChatMessage
import app.chatlist.ChatMessageList
import app.chatui.ChatAppHelper
import app.chatui.EventLogger
import app.result.LoadResult
import app.cleanup.MessageExporter
import app.data.ItemWriter
import export.ExportState
import app.export.ExportFileType
import app.export.FileTypeOption
import app.resources.StringResources
import app.chat3.UiText
import app.util.AppUtils
import app.util.logException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageActions @Inject constructor(
    private val messagesRepo: ItemWriter,
    private val fileTask: MessageExporter,
    private val chatAppUtils: ChatAppHelper,
    private val context: Context
) {
    /**
     * Hands the list straight to the store's insert and returns its LoadResult unchanged.
     */
    suspend fun loadMessages(messages: ChatMessageList<String>): LoadResult<Int> =
        messagesRepo.insert(messages)

    /**
     * Passes packName to chatAppUtils.openApp and does nothing else.
     */
    fun deletePack(packName: String) {
        chatAppUtils.openApp(packName)
    }

    suspend fun copyMessagesToClipboard(messages: ChatMessageList<String>) {
        withContext(Dispatchers.IO) {
            // Each fetched message becomes one "displayName: formattedBody" line, so two messages
            // give two lines joined by a newline.
            messagesRepo.fetchMessages(messages)
                .map { "${it.displayName}: ${it.formattedBody}" }
                .also { lines ->
                    val clipboard =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Messages", lines.joinToString(separator = "\n"))
                    // clip to be the new clipboard content
                    clipboard.setPrimaryClip(clip)
                    // Only notify the user on Android 12 and lower.
                    if (!AppUtils.isTiramisuOrHigher()) {
                        // Exactly one line picks the singular string; any other count, zero
                        // included, picks the plural string with the count, so three lines log
                        // messages_copied with 3.
                        EventLogger.log(
                            eventType = if (lines.size == 1) UiText.FormattedLogMessage(
                                StringResources.message_copied
                            ) else UiText.FormattedLogMessage(
                                StringResources.messages_copied,
                                lines.size
                            )
                        )
                    }
                }
        }
    }


    suspend fun shareMessageFile(
        fileType: FileTypeOption,
        messages: ChatMessageList<String>,
        onError: (Exception?) -> Unit,
        onWorking: () -> Unit
    ) {
        withContext(Dispatchers.IO) {
            val db = messagesRepo.fetchMessages(messages)
            // Only ExportFileType options are exported; any other option returns without calling
            // either callback.
            when (fileType) {
                is ExportFileType -> {
                    // The exporter gets this IO coroutine scope and reports Working, Error or
                    // Success through the lambda.
                    fileTask.exportMessages(this, fileType, db
                    ) { state ->
                        when (state) {
                            ExportState.Working -> {
                                onWorking()
                            }

                            is ExportState.Error -> onError(state.exception)
                            is ExportState.Success -> {
                                val file = state.file
                                // A failure to share is logged to Crashlytics and then sent to
                                // onError, the same callback that export errors use.
                                try {
                                    fileTask.shareFile(file)
                                } catch (e: Exception) {
                                    FirebaseCrashlytics.getInstance()
                                        .logException(e, "while sharing file")
                                    onError(e)
                                }
                            }
                        }
                    }
                }

                else -> {}
            }
        }
    }
}
