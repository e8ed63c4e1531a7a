/*
 * Supplies the Arabic sample chat rows that ChatRepository.getChats returns for the language code
 * "ar". Each call to buildChats creates a new list of twelve DisplayChatMessage values spread over
 * six ChatApp entries. The Context is used only to format the time labels. getChats then passes
 * the list to filterChats, which may narrow it to one package and re-sorts it by timeStampMillis,
 * newest first, with pinned rows ahead. Nothing is cached between calls, so labels and timestamps
 * are computed again each time the list is requested.
 */
package chat

import android.content.Context
import app.chat3.ChatApp
import app.util.DateFormats
import androidx.compose.ui.graphics.Color
import app.resources.Drawables
import messages.DisplayChatMessage

/**
 * Holds no fields, so it needs no setup before use. Ids carry an "_ar" suffix, such as "wa1_ar"
 * against "wa1" for the matching English row, so rows from the two languages never share an id if
 * they are ever mixed.
 */
object ArabicSampleProvider {

    /**
     * Each row computes its time twice: once for timeStampMillis from TimeOffsets.offset, and once
     * for the timeStamp label from a second offset call with the same arguments, passed to
     * DateFormats.formatRelativeTime12 rather than taken from timeStampMillis. Changing the days
     * or minutes in one call without the other makes the label disagree with the row's sorted
     * position; m2_ar, for example, uses days = 1, minutes = -20 in both places. isMessagePinned
     * is never passed, so every row takes DisplayChatMessage's default, which decides the group
     * filterChats puts it in.
     */
    fun buildChats(context: Context): List<DisplayChatMessage> {
        // Entries are grouped two per app, matching each packName and appIcon to the same ChatApp.
        // filterChats matches on packName exactly, so an entry whose packName differs from its
        // icon's app would show under the wrong filter. Ids must stay distinct within the list;
        // two entries share the initial "م" and are told apart only by id. contentColorInt is
        // Color.DarkGray for every entry. Background colors repeat across entries on
        // purpose of pairing with the English list; changing one here without the English
        // counterpart breaks that alignment.
        return listOf(
            // --- WhatsApp ---
            DisplayChatMessage(
                personName = "محمد",
                timeStampMillis = TimeOffsets.offset(days = 0, minutes = -15),
                messageContent = "مرحبًا، هل وصلت إلى المنزل بأمان؟",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 0, minutes = -15),
                    context
                ),
                id = "wa1_ar",
                profileIcon = null,
                contactNameChar = "م",
                bgColorInt = Color(0xFFB2DFDB),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.whatsApp,
                isGroup = false,
                isUnreadMessage = false,
                senderName = "محمد",
                groupName = null,
                packName = ChatApp.WhatsApp.packageName(),
                notificationContentIntent = null,
            ),

            DisplayChatMessage(
                personName = "جميلة",
                timeStampMillis = TimeOffsets.offset(days = 1, minutes = 10),
                messageContent = "نتقابل غدًا على القهوة ☕",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 1, minutes = 10),
                    context
                ),
                id = "wa2_ar",
                profileIcon = null,
                contactNameChar = "ج",
                bgColorInt = Color(0xFFC5E1A5),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.whatsApp,
                isGroup = false,
                isUnreadMessage = true,
                senderName = "جميلة",
                groupName = null,
                packName = ChatApp.WhatsApp.packageName(),
                notificationContentIntent = null,
            ),

            // --- WhatsApp Business ---
            DisplayChatMessage(
                personName = "دعم فني",
                timeStampMillis = TimeOffsets.offset(days = 0, minutes = -5),
                messageContent = "طلبك رقم #2391 تم شحنه بنجاح.",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 0, minutes = -5),
                    context
                ),
                id = "wb1_ar",
                profileIcon = null,
                contactNameChar = "د",
                bgColorInt = Color(0xFFFFF59D),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.whatsAppBusiness,
                isGroup = false,
                isUnreadMessage = false,
                senderName = "دعم فني",
                groupName = null,
                packName = ChatApp.WhatsAppBusiness.packageName(),
                notificationContentIntent = null,
            ),

            DisplayChatMessage(
                personName = "صالون الجمال",
                timeStampMillis = TimeOffsets.offset(days = 2),
                messageContent = "تذكير: موعدك غدًا الساعة ٥:٠٠ مساءً.",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 2),
                    context
                ),
                id = "wb2_ar",
                profileIcon = null,
                contactNameChar = "ص",
                bgColorInt = Color(0xFFF8BBD0),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.whatsAppBusiness,
                isGroup = false,
                isUnreadMessage = false,
                senderName = "صالون الجمال",
                groupName = null,
                packName = ChatApp.WhatsAppBusiness.packageName(),
                notificationContentIntent = null,
            ),

            // --- Viber ---
            DisplayChatMessage(
                personName = "نورا",
                timeStampMillis = TimeOffsets.offset(days = 0, minutes = -25),
                messageContent = "أحببت الأغنية التي أرسلتها 🎵",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 0, minutes = -25),
                    context
                ),
                id = "v1_ar",
                profileIcon = null,
                contactNameChar = "ن",
                bgColorInt = Color(0xFFD1C4E9),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.viber,
                isGroup = false,
                isUnreadMessage = false,
                senderName = "نورا",
                groupName = null,
                packName = ChatApp.Viber.packageName(),
                notificationContentIntent = null,
            ),

            DisplayChatMessage(
                personName = "خالد",
                timeStampMillis = TimeOffsets.offset(days = 3),
                messageContent = "لا تنسَ إرسال التقرير.",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 3),
                    context
                ),
                id = "v2_ar",
                profileIcon = null,
                contactNameChar = "خ",
                bgColorInt = Color(0xFFFFE082),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.viber,
                isGroup = true,
                isUnreadMessage = false,
                senderName = "خالد",
                groupName = null,
                packName = ChatApp.Viber.packageName(),
                notificationContentIntent = null,
            ),

            // --- Messenger ---
            DisplayChatMessage(
                personName = "عمر",
                timeStampMillis = TimeOffsets.offset(days = 0, minutes = -2),
                messageContent = "هل يمكنك مراجعة العرض التقديمي؟",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 0, minutes = -2),
                    context
                ),
                id = "m1_ar",
                profileIcon = null,
                contactNameChar = "ع",
                bgColorInt = Color(0xFF80CBC4),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.messenger,
                isGroup = false,
                isUnreadMessage = false,
                senderName = "عمر",
                groupName = null,
                packName = ChatApp.Messenger.packageName(),
                notificationContentIntent = null,
            ),

            DisplayChatMessage(
                personName = "فريق المشروع",
                timeStampMillis = TimeOffsets.offset(days = 1, minutes = -20),
                messageContent = "تم تأجيل الاجتماع إلى الساعة ٣ مساءً اليوم.",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 1, minutes = -20),
                    context
                ),
                id = "m2_ar",
                profileIcon = null,
                contactNameChar = "ف",
                bgColorInt = Color(0xFFFFCCBC),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.messenger,
                isGroup = true,
                isUnreadMessage = true,
                senderName = "فاطمة",
                groupName = "فريق المشروع",
                packName = ChatApp.Messenger.packageName(),
                notificationContentIntent = null,
            ),

            // --- Telegram ---
            DisplayChatMessage(
                personName = "عائلة سامي",
                timeStampMillis = TimeOffsets.offset(days = 0, minutes = -10),
                messageContent = "العشاء الساعة ٨، لا تتأخروا!",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 0, minutes = -10),
                    context
                ),
                id = "tg1_ar",
                profileIcon = null,
                contactNameChar = "س",
                bgColorInt = Color(0xFFF8BBD0),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.telegram,
                isGroup = false,
                isUnreadMessage = false,
                senderName = "سارة",
                groupName = "عائلة سامي",
                packName = ChatApp.Telegram.packageName(),
                notificationContentIntent = null,
            ),

            DisplayChatMessage(
                personName = "مازن",
                timeStampMillis = TimeOffsets.offset(days = 2, minutes = 30),
                messageContent = "هل راجعت تذاكر السفر؟",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 2, minutes = 30),
                    context
                ),
                id = "tg2_ar",
                profileIcon = null,
                contactNameChar = "م",
                bgColorInt = Color(0xFFC5E1A5),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.telegram,
                isGroup = false,
                isUnreadMessage = true,
                senderName = "مازن",
                groupName = null,
                packName = ChatApp.Telegram.packageName(),
                notificationContentIntent = null,
            ),

            // --- Signal ---
            DisplayChatMessage(
                personName = "نسرين",
                timeStampMillis = TimeOffsets.offset(days = 0, minutes = -3),
                messageContent = "هل ستأتي إلى المكتب اليوم؟",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 0, minutes = -3),
                    context
                ),
                id = "sg1_ar",
                profileIcon = null,
                contactNameChar = "ن",
                bgColorInt = Color(0xFFFFF59D),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.signal,
                isGroup = true,
                isUnreadMessage = true,
                senderName = "نسرين",
                groupName = null,
                packName = ChatApp.Signal.packageName(),
                notificationContentIntent = null,
            ),

            DisplayChatMessage(
                personName = "آدم",
                timeStampMillis = TimeOffsets.offset(days = 1),
                messageContent = "تم استلام الملف، شكرًا لك!",
                timeStamp = DateFormats.formatRelativeTime12(
                    TimeOffsets.offset(days = 1),
                    context
                ),
                id = "sg2_ar",
                profileIcon = null,
                contactNameChar = "آ",
                bgColorInt = Color(0xFFB2DFDB),
                contentColorInt = (Color.DarkGray),
                appIcon = Drawables.signal,
                isGroup = false,
                isUnreadMessage = false,
                senderName = "آدم",
                groupName = null,
                packName = ChatApp.Signal.packageName(),
                notificationContentIntent = null,
            )
        )
    }
}
