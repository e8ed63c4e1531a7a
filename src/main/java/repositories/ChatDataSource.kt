package repositories

import android.graphics.drawable.Drawable
import kotlinx.coroutines.flow.Flow
import messages.DisplayChatMessage

/** The chat list rows of all selected apps or of one app, and an app's icon. */
interface ChatDataSource {

    fun observeChatApps(): Flow<List<DisplayChatMessage>>

    fun observeScreenState(chatAppPackageName: String): Flow<List<DisplayChatMessage>>

    /** The app's launcher icon; null when it is not installed. */
    suspend fun resolveAppName(packageName: String): Drawable?
}
