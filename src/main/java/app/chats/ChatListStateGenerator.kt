package app.chats

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import app.chat3.ChatApp
import app.chat4.ChatMessage
import app.chat4.ContactInfo
import app.chatui.ChatAppHelper
import app.chatui.ContactTripleMapper
import app.util.CommonUtils
import app.util.DateFormats
import app.resources.Drawables
import messages.ChatMessageWithBitmapString
import messages.DisplayChatMessage
import tallaTec.ColorsGenerator

class ChatListStateGenerator(
    val context: Context,
    val chatAppUtils: ChatAppHelper,
    val contactInfoUtils: ContactTripleMapper,
    val resources: Resources,
    val randomColorsGenerator: ColorsGenerator,
    ) {

    /**
     * Returns the messages whose body or group/sender name contains the search text, ignoring
     * case. An empty search returns the input list unchanged.
     */
    fun filterContacts(searchValues: String, data: List<DisplayChatMessage>): List<DisplayChatMessage> {
        return when{
            searchValues.isNullOrEmpty() -> data
            else -> data.filter {
                it.displayMessageBody.contains(searchValues, ignoreCase = true) ||
                        it.displayGroupOrSenderName.contains(searchValues, ignoreCase = true)
            }

        }
    }

    fun buildScreenState(allMessages: List<ChatMessage>,
                          use24HourFormat: Boolean,
                          inContactList: Boolean,
                          allContactsInfo: List<ContactInfo>,
                          allBitmapsList: List<ChatMessageWithBitmapString>
                          ): List<DisplayChatMessage> {

        // Resolves each app's label once per distinct package rather than once per message, then
        // looks it up by package name below.
        val appLabelIds = allMessages.map { it.appPackageName }.distinct()
            .associateWith { ChatApp.labelResolver.resolve(appName = it) }


        // A conversation is matched by the Triple from messageToTriple, so locked and pinned
        // checks need all three parts to be equal.
        val lockedList = contactInfoUtils.toTriples(
            allContactsInfo.filter{
                it.isMessagesLocked
            }
        )

        // Keeps either only the locked conversations or only the unlocked ones
        val chatMessagesFilteredByLock =
            if (inContactList == true)
                // Lookups scan the list linearly for each message.
                allMessages.filter { (contactInfoUtils.messageToTriple(it)) in lockedList }
            else
                allMessages.filter { (contactInfoUtils.messageToTriple(it)) !in lockedList }

        val pinnedList = contactInfoUtils.toTriples(
            allContactsInfo.filter{
                it.isPinned
            }
        )

        // Only pinned contacts are passed, so orderScreenItems moves just their conversations
        // ahead.
        return orderScreenItems(chatMessagesFilteredByLock ,allContactsInfo.filter{it.isPinned}).map {

            val inContactList =  isInContactList(it, lockedList)

            val inOtherContactsList =  isInOtherContactList(it, pinnedList)

            val initials = chatAppUtils.spacedInitials(it.displayName)

            // The colour comes from the initials' hash, so equal initials always get the same
            // avatar colour.
            val randomColor = randomColorsGenerator.colorFromHash(initials.hashCode())

            val textColor = randomColorsGenerator.contrastColor(color = randomColor)

            val displayName = it.displayName ?: ""
            val body = it.formattedBody ?: ""
            val timeStamp = it.timeStamp
            val displayTime =
                if(use24HourFormat)
                    DateFormats.formatRelativeTime(it.timeStamp, context)
                else
                    DateFormats.formatRelativeTime12(it.timeStamp, context)
            val messageId = it.messageId
            // findPhotoPath returns null when no entry equals this message.
            val bitmapString = CommonUtils.decodeBase64Bitmap(findPhotoPath(allBitmapsList, it))
            // No drawable is built when decoding yields null.
            val bitmapDrawable = bitmapString?.let { BitmapDrawable(resources, bitmapString) }

            DisplayChatMessage(
                displayGroupOrSenderName = displayName,
                timeStampMillis = timeStamp,
                displayMessageBody = body,
                displayTime = displayTime,
                messageId = messageId,
                senderBitmap = bitmapDrawable,
                senderInitial = initials,
                senderInitialBackground = randomColor,
                senderInitialTextColor = textColor,
                appPackageIconDrawableRes = appLabelIds[it.appPackageName]?:Drawables.round_add_24,
                isMessageLockApplied = inContactList,
                isMessagePinned = inOtherContactsList,
                senderName = it.senderName,
                groupName = it.groupName,
                packName = it.appPackageName
            )
        }
    }

    fun findPhotoPath(list: List<ChatMessageWithBitmapString>, chatMessage: ChatMessage): String? {
        return list.find { it.chatMessage == chatMessage }?.bitmapString
    }

    fun isInContactList(message: ChatMessage, list: List<Triple<String, String, String>>): Boolean {
        return (contactInfoUtils.messageToTriple(message)) in list
    }

    fun isInOtherContactList(message: ChatMessage, list: List<Triple<String, String, String>>): Boolean {
        return (contactInfoUtils.messageToTriple(message)) in list
    }

    // Newest first, with the conversations of pinned contacts ahead of the rest
    fun orderScreenItems(list: List<ChatMessage>, contacts: List<ContactInfo>): List<ChatMessage>{

        // sortedWith is stable, and the loop below keeps that order, so both groups stay newest
        // first. For timestamps 9, 7 (pinned) and 5 (pinned), the result is 7, 5, 9.
        val orderedList = list.sortedWith(MessageTimestampComparator())
        val pinnedList:MutableList<ChatMessage>  = mutableListOf()
        val otherList:MutableList<ChatMessage>  = mutableListOf()
        val pinnedTriples = contactInfoUtils.toTriples(contacts)

        orderedList.forEach {
            if(pinnedTriples.contains(contactInfoUtils.messageToTriple(it))){
                pinnedList.add(it)
            }else{
                otherList.add(it)
            }
        }
        return (pinnedList+otherList).toList()
    }

    /**
     * Orders newest first by swapping the operands. A null argument throws at the !! operator.
     */
    class MessageTimestampComparator : Comparator<ChatMessage>{
        override fun compare(o: ChatMessage?, o1: ChatMessage?): Int {
            val timeA = o!!.timeStamp
            val timeB = o1!!.timeStamp
            return timeB.compareTo (timeA)
        }
    }
}
