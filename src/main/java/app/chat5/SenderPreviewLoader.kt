/*
 * Builds the toolbar data for a message's sender: initials, the chat app's icon resolved from its
 * package name, an optional sender bitmap and the display name. When CommonUtils reports not
 * active, a fixed sample sender is returned and no message repository is read.
 */
package app.chat5

import repositories.ChatDataSource
import android.graphics.drawable.Drawable
import app.chat3.ChatApp
import app.data.ItemEditor
import app.data.ItemWriter
import app.notifications.model.ToolbarData
import app.util.CommonUtils

class SenderPreviewLoader(
    val messagesRepo: ItemWriter,
    val senderBitmapRepo: ItemEditor,
    val singlePackageMessagesRepo: ChatDataSource
) {
    /**
     * Takes the uppercased first letter of each of the first two space-separated words, so "sarah
     * johnson" gives "SJ", one word gives one letter and blank input gives an empty string.
     */
    fun toInitials(s: String): String {
        val parts = s.trim().split(" ")

        val first = parts.getOrNull(0)?.firstOrNull()
            ?.uppercaseChar()?.toString() ?: ""

        val second = parts.getOrNull(1)
            ?.firstOrNull()?.uppercaseChar()?.toString() ?: ""

        return first + second
    }
    suspend fun loadSamplePreview(): ToolbarData {
        val name = "Sarah Johnson"
        val initials = toInitials(name)
        val displayName = ChatApp.WhatsApp.packageName
        val pkg = ChatApp.WhatsApp.packageName

        val icon: Drawable? = singlePackageMessagesRepo.resolveAppName(pkg)
        return ToolbarData(
            initials = initials,
            chatAppIcon = icon,
            displayName = name,
            packName = displayName
        )
    }
    suspend fun loadPreview(messageId: String): ToolbarData {
        // While inactive, a sample preview is shown instead of the real message
        if(CommonUtils.isNotActive()){
            return loadSamplePreview()
        }

        // A missing message yields a default ToolbarData instead of an error.
        val message = messagesRepo.load(messageId ) ?: return ToolbarData()
        val bitmapDrawable: Drawable? = senderBitmapRepo.delete(messageId )
        val pkg = message.appPackageName
        val icon: Drawable? = singlePackageMessagesRepo .resolveAppName(pkg )
        return ToolbarData(
            initials = message.getInitials(),
            chatAppIcon = icon,
            senderBitmap = bitmapDrawable,
            displayName = message.displayName,
            packName = pkg
        )
    }

}
