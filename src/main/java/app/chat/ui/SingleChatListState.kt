package app.chat.ui

import android.graphics.drawable.Drawable
import app.chatlist.ChatMessageList
import app.chatlist.ChatMessages
import messages.DisplayChatMessage

/**
 * A default instance is loading, with an empty message list.
 */
data class SingleChatListState(
    val displayChatMessages: ChatMessageList<DisplayChatMessage> = ChatMessages.from(emptyList()),
    val isLoading: Boolean = true,
    val noPackData: Boolean = false,
    val noDataAfterSearch: Boolean = false,
    val appIconDrawable: Drawable? = null,
    val isShowLocked: Boolean = false,
    val retrieveMessagesException: Exception? = null,
    val appName: String = "",
    val appPackageName: String = ""
) {
    /**
     * Message ids in list order, rebuilt on every read.
     */
    val displayedMessageList
        get() = displayChatMessages.map {
        it.messageId
    }
}
