/*
 * Turns a posted status-bar notification into a stored ChatMessage. onNotificationPosted reads the
 * title, text, timestamp, subtext and contact picture, then filters them through shouldSave. It
 * then launches an IO coroutine that saves the encoded picture (if any), inserts the message and
 * refreshes the general settings. Only after that does it hand the message to onSavingDone on the
 * main thread, so the callback runs after the settings refresh has finished.
 */
package app.notifications2

import android.content.Context
import android.graphics.Bitmap
import android.service.notification.StatusBarNotification
import app.chat3.ChatApp
import app.chat3.IdGenerator
import app.chat4.ChatMessage
import app.chat4.ContactBitmapData
import app.chatui.ChatAppHelper
import app.preferences.GeneralDataStore2
import chat.messages.ContactBitmapRepository
import chat.messages.MessageWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notificationparser.NotificationInfo

class NotificationHandler(
    private val context: Context,
    private val messagesDBSaver: MessageWriter,
    private val generalDSFromPrefs: GeneralDataStore2,
    private val chatAppUtils: ChatAppHelper,
    private val contactBitmapsAccess: ContactBitmapRepository
) {
    /**
     * Suspends until the general data store has refreshed. It is awaited before onSavingDone so
     * work started from the callback comes after the refresh.
     */
    suspend fun awaitGeneralSettings(){
        generalDSFromPrefs.refresh()
    }
    fun onNotificationPosted(
        sbn: StatusBarNotification,
        onSavingDone:(ChatMessage)->Unit
    ) {
        val notificationInfo = NotificationInfo(sbn)
        val packName = sbn.packageName
        // Trimmed before conversion. A notification without a title or text yields null, which
        // shouldSave rejects.
        val title = notificationInfo.title()?.trim()?.toString()
        val text = notificationInfo.text()?.trim()?.toString()
        val timeStamp = notificationInfo.timestamp()

        // only WhatsApp apps report a group name
        val groupName: String? = if (
            ChatApp.isPackageOf(packName, ChatApp.WhatsApp) ||
            ChatApp.isPackageOf(packName, ChatApp.WhatsAppBusiness)
        ) {
            notificationInfo.groupName()
        } else null

            // The picture is read and encoded for every notification, including ones shouldSave
            // then rejects.
            val bitmap:Bitmap? = notificationInfo.contactBitmap(context,packName)
            val encodedBitmap:String? = chatAppUtils.encodeBitmap(bitmap)

            if (shouldSave(packName, title, text,timeStamp,groupName)) {
                val generatedId = IdGenerator.buildId(packName, title, text, timeStamp)

                val subText: String? =
                    notificationInfo.subText()
                        ?.trim()
                        ?.toString()

                // Repeats part of the shouldSave check so the compiler can smart-cast these local
                // vals to non-null types.
                if ((packName != null) && (title != null) && (text != null)) {
                    // The picture is not stored in the message; it is kept separately in
                    // ContactBitmapData. The stored group name is subText, not the WhatsApp-only
                    // groupName used in shouldSave.
                    val newSavedChatMessage = ChatMessage(
                        id = generatedId,
                        appPackageName = packName,
                        senderName = title,
                        messageBody = text,
                        timeStamp = timeStamp,
                        bitmapString = null,
                        groupName = subText,
                        isIdHashed = true
                    )
                    // A fresh scope is created per notification, so onNotificationPosted returns
                    // before anything is stored.
                    CoroutineScope(Dispatchers.IO).launch {
                        encodedBitmap?.let {
                            val newContactPic = ContactBitmapData(
                                senderName = title,
                                packName = packName,
                                groupName = subText,
                                bitmapString = it,
                                id = IdGenerator.hashId(title+packName+subText)
                            )
                            contactBitmapsAccess.saveBitmap(newContactPic)
                        }
                        //perform inserting new message
                        messagesDBSaver.insertMessage(newSavedChatMessage)

                        awaitGeneralSettings()
                        // Switches to the main dispatcher so onSavingDone always runs on the main
                        // thread.
                        withContext(Dispatchers.Main) {
                            onSavingDone.invoke(newSavedChatMessage)
                        }
                    }
                }
            }
    }

    /**
     * Accepts only when title, package and text are present and the timestamp is nonzero. It also
     * rejects a title equal to the package name or equal to the group name; for example, title
     * "Team" with group "Team" is rejected. A null group name never matches a non-null title.
     */
    fun shouldSave(
        packName: String?,
        title: String?,
        text: String?,
        timeStamp: Long,
        groupName: String?
    ): Boolean {
        return (title != null) &&
                (packName != null) &&
                (text != null) &&
                (timeStamp != 0L) &&
                (title != packName) &&
                (groupName != title)
    }
}
