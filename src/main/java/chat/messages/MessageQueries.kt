/*
 * Reads messages for the chat feature by forwarding each call to a single query on the injected
 * MessageDao, and keeps no state of its own. Several methods pick between two queries. A non-null
 * group name leads to the group query and otherwise the sender query is used, and the literal
 * package "ALL_PACKS_REQUESTED" switches to a query that takes no package argument. Only
 * getMessageById and observeCombinedMessages catch exceptions, and every other method lets DAO
 * errors reach the caller. Some methods are suspend functions, some return Flows, and the rest run
 * their queries directly on the calling thread.
 */
package chat.messages

import app.chat.MessageDao
import app.chat4.ChatMessage
import app.chat4.ContactInfo
import app.util.AnalyticsUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow

class MessageQueries(private val dbAccess: MessageDao) {
    fun observeAllMessages() = dbAccess.observeRows()

/////////////////////ALL/////////////////////

    fun getAllMessages(): List<String> = dbAccess.listEverything()

    fun getAllAppPackages(): List<String> {
        return dbAccess.listAll()
    }

    fun getMessageSender(messageId: String): String? = dbAccess.lookupLabel(messageId)

/////////////////////PENDING MESSAGES/////////////////////

    suspend fun getPendingMessages(): List<ChatMessage> {
        return dbAccess.listPending()
    }

/////////////////////BY GROUP IN PACKAGE/////////////////////

    fun getMessagesForPackage(packName: String): List<String?> {
        return dbAccess.listByOwnerName(packName)
    }

    suspend fun getGroupNames(): List<ChatMessage> {
        return dbAccess.findNewest()
    }

    fun getChatMessageByGroup(groupName: String, packName: String) : ChatMessage? {
        return dbAccess.findOneByKeys(groupName, packName)
    }

/////////////////////BY SENDER IN PACKAGE/////////////////////

    fun getMessageForContact(contactInfo: ContactInfo): ChatMessage? {
        val groupName = contactInfo.groupName
        // The group name takes priority. When it is set, the contact's senderName is ignored and
        // the group is looked up by group and package, and only contacts with no group are matched
        // through the sender query.
        return if (groupName == null) {
            dbAccess.findLatestByKey(contactInfo.senderName, contactInfo.packageName)
        } else {
            dbAccess.findOneByKeys(groupName, contactInfo.packageName)
        }
    }

    fun getMessageBySender(sender: String, packName: String): ChatMessage? {
        return dbAccess.findLatestByKey(sender, packName)
    }

    fun getMessageById(messageId: String?): ChatMessage? {
        // A null id returns null without touching the DAO. Any exception is also turned into null,
        // so callers cannot tell a missing row from a failed lookup.
        return try {
            messageId?.run { dbAccess.findEntity(messageId) }
        } catch (e: Exception) {
            null
        }
    }

    /////////////////////CHAT MESSAGE TEXT/////////////////////

    fun getMessageTextForPackage(appPackageName: String, index: Int): String? {
        // "ALL_PACKS_REQUESTED" is a sentinel rather than a real package name. It makes the lookup
        // use only the index, and any other string is passed to readField as the package.
        return if (appPackageName == "ALL_PACKS_REQUESTED") {
            dbAccess.lookupByIndex(index)
        } else {
            dbAccess.readField(appPackageName, index)
        }
    }

    /////////////////////ALL BY SENDER IN PACKAGE/////////////////////

    fun getGroupMessages(groupName: String, pack: String): List<ChatMessage> {
        return dbAccess.listMatching(groupName, pack)
    }

    fun getSenderMessages(sender: String, pack: String): List<ChatMessage> {
        return dbAccess.listSince(sender, pack)
    }

    fun observeMessagesFor(groupKeyVal: String?, keySenderId: String, keyPack: String): Flow<Int> {
        // With a group key present, keySenderId is ignored and the count is observed by group and
        // package.
        return if (groupKeyVal != null) {
            dbAccess.observePair(groupKeyVal, keyPack)
        } else {
                dbAccess.observeMatching(keySenderId, keyPack)
        }
    }

    /////////////////////CHAT MESSAGES PAGED/////////////////////

    fun getMessagesPaged(groupName: String?, senderName: String, packName: String, limit: Int, offset: Int): List<ChatMessage> {
        // Both DAO calls take limit then offset, as the callers pass them.
        return if (groupName != null) {
            dbAccess.findRange(groupName, packName, limit, offset)
        } else {
                dbAccess.findPage(senderName, packName, limit, offset)
        }
    }

    /////////////////////KEYS FOR PACKAGE/////////////////////

    fun getGroupHistory(groupName: String, pack: String): List<ChatMessage> {
        return dbAccess.findAllForKeys(groupName, pack)
    }

    fun getSenderHistory(sender: String, pack: String): List<ChatMessage> {
        return dbAccess.listByKeys(sender, pack)
    }

    fun getMessagesBySenderName(senderName: String, packName: String): List<String> {
        return dbAccess.findAllForPair(senderName, packName)
    }

    /////////////////////HISTORY SIZE/////////////////////

    fun countMessagesForApp(appPackageName: String): Int = dbAccess.countOwned(appPackageName)

    fun countMessagesByPackage(appPackageName: String): Int {
        return dbAccess.countMatching(appPackageName)
    }

    /////////////////////COUNT HISTORY SIZE/////////////////////

    fun getUnreadCount(packName: String): Int {
        // The same sentinel as in getMessageTextForPackage routes to countAll, which takes no
        // package filter.
        return if (packName == "ALL_PACKS_REQUESTED") {
            dbAccess.countAll()
        } else {
            dbAccess.countByOwner(packName)
        }
    }

    fun getCountForSender(senderName: String, groupName: String?, packageName: String): Int {
        // countMatching is called here with two arguments, and that overload differs from the
        // single-argument one used in countMessagesByPackage.
        return if (groupName == null) {
            dbAccess.countForPair(senderName, packageName)
        } else {
            dbAccess.countMatching(groupName, packageName)
        }
    }

    suspend fun getChatMessages(appPackageName: String?): List<ChatMessage> {
        return dbAccess.findAllByOwner(appPackageName)
    }

    /**
     * combine emits nothing until both source flows have produced a value, and then re-emits on
     * each later emission from either one. The two lists are joined in order without removing
     * duplicates, so lists of 2 and 3 messages give 5 items, first-flow items first. The try only
     * covers building the flows, because errors raised while collecting them happen later and are
     * not seen here.
     */
    fun observeCombinedMessages(chatAppPackageName: String): Flow<List<ChatMessage>> = try {
            if (chatAppPackageName == "ALL_PACKS_REQUESTED") {
                combine(
                    dbAccess.observeAll(),
                    dbAccess.observeCount()
                ) { ungrouped, grouped ->
                    ungrouped + grouped
                }
            } else {
                combine(
                    dbAccess.observeByKey(chatAppPackageName),
                    dbAccess.observeByOwner(chatAppPackageName)
                ) { ungrouped, grouped ->
                    ungrouped + grouped
                }
            }
        } catch (e: CancellationException) {
            AnalyticsUtils.logException(FirebaseCrashlytics.getInstance(), e, "cancellation exception two: $e, ${e.message}, cause: ${e.cause}, package $chatAppPackageName")
            emptyFlow()
        } catch (e: Exception) {
            AnalyticsUtils.logException(FirebaseCrashlytics.getInstance(), e, "Exception getting unique single messages: $e, ${e.message} cause: ${e.cause}, package $chatAppPackageName")
            emptyFlow()
        }

    fun hasMessage(messageId: String): Boolean = dbAccess.existsByKey(messageId)

}
