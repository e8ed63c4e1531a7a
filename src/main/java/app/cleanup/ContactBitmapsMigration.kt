/*
 * Moves contact bitmap data out of stored chat messages into a separate bitmap repository.
 * migrateBitmaps runs on the IO dispatcher and reads every message id. It loads each message, and
 * for those with both a sender name and a bitmap string it builds a ContactBitmapData keyed by a
 * hash of sender, package and group. It saves that entry unless one with the same id already
 * exists, then deletes the message. The counts before and after, and the number of failed
 * deletions, are logged to Crashlytics.
 */
package app.cleanup

import app.chat3.IdGenerator
import app.chat4.ChatMessage
import app.chat4.ContactBitmapData
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import app.util.firstItemOf
import app.util.logException
import app.util.logMessage
import chat.messages.ContactBitmapRepository
import chat.messages.MessageQueries
import chat.messages.MessageRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ContactBitmapsMigration(
    private val messagesDBRetriever: MessageQueries,
    private val contactBitmapsAccess: ContactBitmapRepository,
    private val messagesDBDeleter: MessageRepository,
    private val generalDSFromPrefs: GeneralDataStore
) {

    /**
     * Any exception during the lookup yields null, so that id is skipped and the migration goes on
     * with the rest.
     */
    private fun loadContactBitmap(messageId: String): ChatMessage? {
        return try {
            messagesDBRetriever.getMessageById(messageId)
        } catch (e: Exception) {
            null
        }
    }

    fun migrateBitmaps(coroutineScope: CoroutineScope) {
        coroutineScope.launch(Dispatchers.IO) {

            val logger = FirebaseCrashlytics.getInstance()
            val launchCount = generalDSFromPrefs.appLaunchesCount().firstItemOf()
            logger.log("start migrating bitmaps, app launches count: $launchCount")

            // If reading the ids fails, the exception is logged and an empty list is used. The
            // loop then does nothing and the after-migration log is skipped.
            val messagesIds = try {
                messagesDBRetriever.getAllMessages()
            } catch (ex: Exception) {
                val ins = FirebaseCrashlytics.getInstance()
                ins.logException(ex, "crash getting bitmaps messages ids $ex")
                listOf()
            }
            val oldContactsBitmapsSize = contactBitmapsAccess.getBitmapCount()
            FirebaseCrashlytics.getInstance().log("Before migrating ---> ids size to migrate: ${messagesIds.size}, contacts bitmaps db size: $oldContactsBitmapsSize")
            var failedToDelete = 0
            messagesIds.forEach { id ->
                val oldData = loadContactBitmap(id)
                val nameOfSender = oldData?.senderName
                val bitmapString = oldData?.bitmapString

                // Messages without a sender name or bitmap string are neither migrated nor
                // deleted.
                if (oldData != null && nameOfSender != null && bitmapString != null) {
                    // The id comes from sender name plus package plus group name, so messages from
                    // the same contact in the same app and group map to one entry. Only the first
                    // such entry is saved, because of the hasBitmap check below.
                    val data = ContactBitmapData(
                        senderName = nameOfSender, packName = oldData.appPackageName,
                        groupName = oldData.groupName, bitmapString = bitmapString,
                        id = IdGenerator.hashId(nameOfSender + oldData.appPackageName + oldData.groupName)
                    )
                    if (!contactBitmapsAccess.hasBitmap(data.id)) {
                        contactBitmapsAccess.saveBitmap(data)
                    }
                    // A failed delete is only counted. The saved bitmap stays, and if the message
                    // is migrated again later, hasBitmap prevents a second copy.
                    try {
                        // Locking on this instance serializes deletions across concurrent
                        // migrateBitmaps runs on the same object.
                        synchronized(this) {
                            messagesDBDeleter.deleteMessageById(id)
                        }
                    } catch (ex: Exception) {
                        failedToDelete++
                    }
                }
            }

            if (failedToDelete > 0) {
                logMessage(FirebaseCrashlytics.getInstance(), "Failed to remove count => $failedToDelete")
            }
            // Sizes after the migration are logged only when there were ids to migrate.
            if (messagesIds.isNotEmpty()) {
                val sizeNow = messagesDBRetriever.getAllMessages()
                val newContactsBitmapsSize = contactBitmapsAccess.getBitmapCount()
                FirebaseCrashlytics.getInstance().log("After migrating ---> size from old now: ${sizeNow.size}, contacts bitmaps db size now: $newContactsBitmapsSize")
            }
        }
    }
}
