/*
 * Serves chat rows to ChatDataSource users by wrapping ChatRepository.getChats results, always in
 * English, in one-shot flows; resolveAppName passes icon lookup to ChatAppHelper.
 */
package chat

import android.content.Context
import android.graphics.drawable.Drawable
import repositories.ChatDataSource
import app.chatui.ChatAppHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import messages.DisplayChatMessage

class ChatSourceImpl(
    private val context: Context,
    private val chatAppUtils: ChatAppHelper
) : ChatDataSource {

    private val chatRepository = ChatRepository()

    /**
     * flowOf receives the list built when this method is called, so a later collection emits no
     * updates.
     */
    override fun observeChatApps(): Flow<List<DisplayChatMessage>> {
        return flowOf(chatRepository.getChats("en", null, context))
    }

    override fun observeScreenState(chatAppPackageName: String): Flow<List<DisplayChatMessage>> {
        return flowOf(chatRepository.getChats("en", chatAppPackageName, context))
    }

    override suspend fun resolveAppName(packageName: String): Drawable? =
        chatAppUtils.getAppIcon(packageName)
}
