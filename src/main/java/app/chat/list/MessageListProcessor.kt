package app.chat.list

import android.content.Context
import app.R
import app.chat4.ChatMessage
import app.notifications.model.AdItem
import app.notifications.model.DateItem
import app.notifications.model.ListItem
import app.notifications.model.MessageData
import app.util.DateFormats
import chat.messages.MessageQueries

/**
 * Processes and transforms lists of messages into list items.
 */
class MessageListProcessor(
    val context: Context
) {
    /**
     * Merges two message lists, removes duplicates by key, sorts them newest first
     * and groups them by day label, adding a date item after each group.
     */
    fun mergeLists(oldList: List<MessageData>, newList: List<MessageData>): List<ListItem> {
        // distinctBy keeps the first occurrence, so for a repeated key the entry from oldList wins
        // over the one from newList. Deduplication runs before sorting, so that choice does not
        // depend on timestamps.
        val combined = (oldList + newList)
            .distinctBy { it.key }
            .sortedByDescending { it.timeStamp }

        // groupBy keeps first-seen key order, so after the descending sort the groups run newest
        // day first and each keeps its newest-first order.
        val grouped = combined.groupBy { DateFormats.formatDayLabel(it.timeStamp, context) }
        val result = mutableListOf<ListItem>()

        grouped.forEach { (day, items) ->
            result += items
            // The date item follows its group's messages rather than preceding them.
            result += DateItem(day)
        }

        return result
    }

    /**
     * Injects a Native Ad item once at position 1,
     * or replaces the first AdItem found if the list already contains one.
     */
    fun insertNativeAd(list: List<ListItem>, nativeAd: Any): List<ListItem> {
        if (list.any { it is AdItem }) {
            // Replace the first existing ad in the list
            val mutableList = list.toMutableList()
            val index = mutableList.indexOfFirst { it is AdItem }
            // An ad already at index 0 is returned unchanged.
            if (index > 0) {
                // The ad's key is its list index as a string.
                mutableList[index] = AdItem(nativeAd, index.toString())
            }
            return mutableList
        }
        return insertNativeAdIfNeeded(list, nativeAd)
    }

    fun insertNativeAdIfNeeded(messagesAggregatedDataList: List<ListItem>, nativeAdItem: Any?): List<ListItem> {
        if (messagesAggregatedDataList.any { it is AdItem }) return messagesAggregatedDataList
        
        var randomPosition = 1
        
        //If there already is a Native Ad in the list, increase the required gap before the next Ad can be inserted
        if (messagesAggregatedDataList.any { it is AdItem }) {
            randomPosition = messagesAggregatedDataList.size + 10
        }
        
        // Lists with fewer than two items get no ad. For example, size 1 gives 1 > 0 and returns
        // unchanged, while size 2 gets an ad before index 1, giving three items.
        if (randomPosition > messagesAggregatedDataList.size - 1) return messagesAggregatedDataList
        val adPositionList = listOf(1)

        return messagesAggregatedDataList.mapIndexed { index, item ->
            if (adPositionList.contains(index)) {
                // The ad goes before the original item at index 1, so it ends up at position 1.
                listOf(AdItem(nativeAdItem, index.toString()), item)
            } else {
                listOf(item)
            }
        }.flatten().toList()
    }

    /**
     * Maps a ChatMessage to a MessageData.
     */
    fun toMessageData(chatMessage: ChatMessage, useShortTime: Boolean): MessageData {
        val key = chatMessage.messageId
        val message = if (chatMessage.hasGroupName())
            context.getString(R.string.group_message_format,
                chatMessage.senderName,chatMessage.messageBody)
        else
            chatMessage.messageBody ?: ""

        val timeString = when (useShortTime) {
            true -> chatMessage.getShortTime()
            false -> chatMessage.getFullTime()
        }

        val timeStamp = chatMessage.timeStamp
        val sender = chatMessage.senderName ?: ""
        val groupName = chatMessage.groupName
        val pkgName = chatMessage.appPackageName

        return MessageData(
            messageId = key,
            displayMessage = message,
            displayTime = timeString,
            timeStamp = timeStamp,
            senderName = sender,
            groupName = groupName,
            packName = pkgName
        )
    }

    /**
     * Groups a flat list of ChatMessage DB entities by date labels, mapping them out 
     * to a `List<ListItem>` with appropriately inserted date headers.
     */
    fun groupMessagesByDate(messages: List<ChatMessage>, useShortTime: Boolean): List<ListItem> {
        // distinct() relies on ChatMessage equality, not on messageId.
        val grouped = messages
            .distinct()
            .sortedByDescending { it.timeStamp }
            .groupBy { it.getTimeText(context) }

        val messagesAggregatedDataList = mutableListOf<ListItem>()

        grouped.forEach { (date, list) ->
            messagesAggregatedDataList += list.toMessageDataList(useShortTime)
            messagesAggregatedDataList += DateItem(date)
        }

        return messagesAggregatedDataList
    }

    /**
     * Finds the underlying ChatMessage based on MessageData properties:
     * by group name if present, otherwise by sender name.
     */
    fun findChatMessage(messageData: MessageData, messagesDBRetriever: MessageQueries): ChatMessage? {
        val pkg = messageData.packName
        val group = messageData.groupName
        val sender = messageData.senderName

        return when {
            // A group name takes precedence over the sender. With no group and an empty sender, no
            // lookup is made.
            group != null -> messagesDBRetriever.getChatMessageByGroup(group, pkg)
            sender.isNotEmpty() -> messagesDBRetriever.getMessageBySender(sender, pkg)
            else -> null
        }
    }

    fun List<ChatMessage>.toMessageDataList(useShortTime: Boolean): List<MessageData> =
        map { it.toNotification(context, useShortTime) }
}
