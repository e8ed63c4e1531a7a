package app.chats

import android.graphics.drawable.Drawable
import app.chat4.ChatMessage
import app.chatui.ChatAppHelper
import app.lock.LockPreferences
import app.preferences.PackageListRepository
import chat.messages.ContactInfoRepository
import chat.messages.MessageQueries
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import messages.DisplayChatMessage
import repositories.ChatDataSource

class ChatAppsMessagesRepository(
    val messagesDBRetriever: MessageQueries,
    val chatAppUtils: ChatAppHelper,
    val generalDataStore: GeneralDataStore,
    val appLockDatastore: LockPreferences,
    val contactInfoAccess: ContactInfoRepository,
    val chatListStateGenerator: ChatListStateGenerator,
    val chatAppsSelectionDataStore: PackageListRepository
) : ChatDataSource {

    override fun observeChatApps(): Flow<List<DisplayChatMessage>> =
        chatAppsSelectionDataStore.getDistinctPackages()
            .transformLatest { packageNames ->
                val flows = packageNames.map { pkg ->
                    messagesDBRetriever.observeCombinedMessages(pkg)
                }
                emitAll(
                    combine(
                        if (flows.isEmpty()) flowOf(emptyList<List<ChatMessage>>()) else combine(flows) { it.toList() },
                        generalDataStore.getUse24HourFormatFlow(),
                        appLockDatastore.showLockedMessagesFlow,
                        contactInfoAccess.getAllContacts()
                    ) { messages, use24h, showWelcome, contacts ->
                        chatListStateGenerator.buildScreenState(
                            allMessages = messages.flatten().sortedWith(TimestampDescendingComparator()),
                            use24HourFormat = use24h,
                            inContactList = showWelcome,
                            allContactsInfo = contacts,
                            allBitmapsList = emptyList()
                        )
                    }
                )
            }

    override fun observeScreenState(chatAppPackageName: String): Flow<List<DisplayChatMessage>> =
        combine(
            messagesDBRetriever.observeCombinedMessages(chatAppPackageName),
            generalDataStore.getUse24HourFormatFlow(),
            appLockDatastore.showLockedMessagesFlow,
            contactInfoAccess.getAllContacts()
        ) { messages, use24h, showWelcome, contacts ->
            chatListStateGenerator.buildScreenState(
                allMessages = messages,
                use24HourFormat = use24h,
                inContactList = showWelcome,
                allContactsInfo = contacts,
                allBitmapsList = emptyList()
            )
        }

    override suspend fun resolveAppName(packageName: String): Drawable? =
        chatAppUtils.getAppIcon(packageName)

    /**
     * Swapping the operands gives descending order, so the largest timeStamp comes first.
     */
    private class TimestampDescendingComparator : Comparator<ChatMessage> {
        override fun compare(o: ChatMessage, o1: ChatMessage): Int =
            o1.timeStamp.compareTo(o.timeStamp)
    }
}
