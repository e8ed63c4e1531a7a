package app.bitmaps

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.data.ItemEditor
import app.util.CommonUtils
import chat.messages.ContactBitmapRepository
import chat.messages.MessageQueries
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sender pictures as drawables: the stored Base64 picture of a sender (or of a sender in a group)
 * decoded for the avatars and the chat toolbar. Null when no picture is stored.
 */
class BitmapStore(
    private val context: Context,
    private val contactBitmaps: ContactBitmapRepository,
    private val messages: MessageQueries
) : ItemEditor {

    override suspend fun create(titleQuery: String?, nameQuery: String?, notesQuery: String): Drawable? =
        withContext(Dispatchers.IO) {
            contactBitmaps.findBitmapPath(titleQuery, nameQuery, notesQuery)
                ?.let { CommonUtils.decodeBase64Bitmap(it) }
                ?.let { BitmapDrawable(context.resources, it) }
        }

    override suspend fun delete(id: String): Drawable? {
        val message = withContext(Dispatchers.IO) { messages.getMessageById(id) } ?: return null
        return create(message.senderName, message.groupName, message.appPackageName)
    }
}
