/*
 * Supplies the English sample chat rows that ChatRepository.getChats returns for the language code
 * "en", which is the code ChatSourceImpl passes for both of its flows. Each call to buildChats
 * creates twelve DisplayChatMessage values across six ChatApp entries, and the Context is used
 * only to format the relative time labels. The list then goes through filterChats, which may keep
 * only one package's rows. No state is held between calls, so each request gets a fresh list with
 * freshly computed times.
 */
package chat

import android.content.Context
import app.chat3.ChatApp
import app.util.DateFormats
import androidx.compose.ui.graphics.Color
import app.resources.Drawables
import messages.DisplayChatMessage

/**
 * Holds no fields, so it needs no setup. Ids here are bare, such as "wa1", while the Arabic list
 * uses "wa1_ar" for the matching row. Background colors line up position by position with that
 * list; for example, both second entries use 0xFFC5E1A5.
 */
object EnglishSampleProvider {

    /**
     * In the two rows whose groupName is set, the avatar letter comes from senderName rather than
     * personName: "Project Team" shows "A" from "Alice", and "Family Chat" shows "M" from "Mona".
     * Each timeStamp label is built from its own TimeOffsets.offset call with the same days and
     * minutes as timeStampMillis, so the two must be edited together or the label stops matching
     * the order that filterChats gives. isMessagePinned is not passed, so pinning for every row
     * follows DisplayChatMessage's default.
     */
    fun buildChats(context: Context): List<DisplayChatMessage> {
        // Written order is only for grouping by app. Callers going through filterChats get the
        // list re-sorted by timeStampMillis, newest first, so position here has no effect on
        // display. packName and appIcon in each entry name the same ChatApp, because filtering by
        // package compares packName exactly. An entry whose icon and package disagree would appear
        // under one app's filter while showing another app's icon. Ids must remain unique within
        // the list. Two entries share the initial "M" and rely on id to stay distinct. Every entry
        // uses Color.DarkGray for content color.
        return listOf(
            // ================= WHATSAPP =================
            DisplayChatMessage(
                personName = "Sarah",
                timeStampMillis = TimeOffsets.offset(days = 0, minutes = -15),
                messageContent = "Hey! Did you reach home safely?",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 0, minutes = -15),
                    context
                ),
                id = "wa1",
                profileIcon = null,
                contactNameChar = "S",
                bgColorInt = Color(0xFFB2DFDB),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.whatsApp,
                isGroup = false,
                isUnreadMessage = false,
                senderName = "Sarah",
                groupName = null,
                packName = ChatApp.WhatsApp.packageName(),
                notificationContentIntent = null,
            ),

            DisplayChatMessage(
                personName = "David",
                timeStampMillis = TimeOffsets.offset(days = 1, minutes = 10),
                messageContent = "Let’s meet tomorrow for coffee ☕",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 1, minutes = 10),
                    context
                ),
                id = "wa2",
                profileIcon = null,
                contactNameChar = "D",
                bgColorInt = Color(0xFFC5E1A5),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.whatsApp,
                isGroup = false,
                isUnreadMessage = true,
                senderName = "David",
                groupName = null,
                packName = ChatApp.WhatsApp.packageName(),
                notificationContentIntent = null,
            ),

            // ================= WHATSAPP BUSINESS =================
            DisplayChatMessage(
                personName = "Tech Support",
                timeStampMillis = TimeOffsets.offset(days = 0, minutes = -5),
                messageContent = "Your order #2391 has been shipped.",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 0, minutes = -5),
                    context
                ),
                id = "wb1",
                profileIcon = null,
                contactNameChar = "T",
                bgColorInt = Color(0xFFFFF59D),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.whatsAppBusiness,
                isGroup = false,
                isUnreadMessage = false,
                senderName = "Tech Support",
                groupName = null,
                packName = ChatApp.WhatsAppBusiness.packageName(),
                notificationContentIntent = null,
            ),

            DisplayChatMessage(
                personName = "Happy Nails",
                timeStampMillis = TimeOffsets.offset(days = 2),
                messageContent = "Reminder: Your appointment is tomorrow at 5:00 PM.",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 2),
                    context
                ),
                id = "wb2",
                profileIcon = null,
                contactNameChar = "H",
                bgColorInt = Color(0xFFF8BBD0),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.whatsAppBusiness,
                isGroup = false,
                isUnreadMessage = false,
                senderName = "Happy Nails",
                groupName = null,
                packName = ChatApp.WhatsAppBusiness.packageName(),
                notificationContentIntent = null,

                ),

            // ================= VIBER =================
            DisplayChatMessage(
                personName = "Emma",
                timeStampMillis = TimeOffsets.offset(days = 0, minutes = -25),
                messageContent = "I loved that song you shared 🎵",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 0, minutes = -25),
                    context
                ),
                id = "v1",
                profileIcon = null,
                contactNameChar = "E",
                bgColorInt = Color(0xFFD1C4E9),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.viber,
                isGroup = false,
                isUnreadMessage = false,
                senderName = "Emma",
                groupName = null,
                packName = ChatApp.Viber.packageName(),
                notificationContentIntent = null,
            ),

            DisplayChatMessage(
                personName = "John",
                timeStampMillis = TimeOffsets.offset(days = 3),
                messageContent = "Don’t forget to send me the report.",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 3),
                    context
                ),
                id = "v2",
                profileIcon = null,
                contactNameChar = "J",
                bgColorInt = Color(0xFFFFE082),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.viber,
                isGroup = true,
                isUnreadMessage = false,
                senderName = "John",
                groupName = null,
                packName = ChatApp.Viber.packageName(),
                notificationContentIntent = null,
            ),

            // ================= MESSENGER =================
            DisplayChatMessage(
                personName = "Chris",
                timeStampMillis = TimeOffsets.offset(days = 0, minutes = -2),
                messageContent = "Can you review my presentation?",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 0, minutes = -2),
                    context
                ),
                id = "m1",
                profileIcon = null,
                contactNameChar = "C",
                bgColorInt = Color(0xFF80CBC4),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.messenger,
                isGroup = false,
                isUnreadMessage = false,
                senderName = "Chris",
                groupName = null,
                packName = ChatApp.Messenger.packageName(),
                notificationContentIntent = null,
            ),

            DisplayChatMessage(
                personName = "Project Team",
                timeStampMillis = TimeOffsets.offset(days = 1, minutes = -20),
                messageContent = "Meeting rescheduled to 3 PM today.",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 1, minutes = -20),
                    context
                ),
                id = "m2",
                profileIcon = null,
                contactNameChar = "A",
                bgColorInt = Color(0xFFFFCCBC),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.messenger,
                isGroup = true,
                isUnreadMessage = true,
                senderName = "Alice",
                groupName = "Project Team",
                packName = ChatApp.Messenger.packageName(),
                notificationContentIntent = null,

                ),

            // ================= TELEGRAM =================
            DisplayChatMessage(
                personName = "Family Chat",
                timeStampMillis = TimeOffsets.offset(days = 0, minutes = -10),
                messageContent = "Dinner at 8, don’t be late!",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 0, minutes = -10),
                    context
                ),
                id = "tg1",
                profileIcon = null,
                contactNameChar = "M",
                bgColorInt = Color(0xFFF8BBD0),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.telegram,
                isGroup = false,
                isUnreadMessage = false,
                senderName = "Mona",
                groupName = "Family Chat",
                packName = ChatApp.Telegram.packageName(),
                notificationContentIntent = null,

                ),

            DisplayChatMessage(
                personName = "Mark",
                timeStampMillis = TimeOffsets.offset(days = 2, minutes = 30),
                messageContent = "Did you check the flight tickets?",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 2, minutes = 30),
                    context
                ),
                id = "tg2",
                profileIcon = null,
                contactNameChar = "M",
                bgColorInt = Color(0xFFC5E1A5),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.telegram,
                isGroup = false,
                isUnreadMessage = true,
                senderName = "Mark",
                groupName = null,
                packName = ChatApp.Telegram.packageName(),
                notificationContentIntent = null,

                ),

            // ================= SIGNAL =================
            DisplayChatMessage(
                personName = "Nora",
                timeStampMillis = TimeOffsets.offset(days = 0, minutes = -3),
                messageContent = "Are you coming to the office today?",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 0, minutes = -3),
                    context
                ),
                id = "sg1",
                profileIcon = null,
                contactNameChar = "N",
                bgColorInt = Color(0xFFFFF59D),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.signal,
                isGroup = true,
                isUnreadMessage = true,
                senderName = "Nora",
                groupName = null,
                packName = ChatApp.Signal.packageName(),
                notificationContentIntent = null,
            ),

            DisplayChatMessage(
                personName = "Jake",
                timeStampMillis = TimeOffsets.offset(days = 1),
                messageContent = "File received, thank you!",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 1),
                    context
                ),
                id = "sg2",
                profileIcon = null,
                contactNameChar = "J",
                bgColorInt = Color(0xFFB2DFDB),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.signal,
                isGroup = false,
                isUnreadMessage = false,
                senderName = "Jake",
                groupName = null,
                packName = ChatApp.Signal.packageName(),
                notificationContentIntent = null,
            )
        )
    }
}
