/*
 * Chooses a sample chat list by language code and orders it for display. getChats takes the Arabic
 * or English provider list and hands it to filterChats. filterChats keeps only one package's rows
 * when a package name is given, splits pinned from unpinned rows and sorts each part newest first
 * by timeStampMillis. The chats property holds a separate fixed Arabic list with literal
 * timestamps and preset labels. The comparators are stateless objects, and the class keeps no
 * mutable state.
 */
package chat

import android.content.Context
import app.chat3.ChatApp
import androidx.compose.ui.graphics.Color
import app.resources.Drawables
import messages.DisplayChatMessage

/**
 * Takes no arguments; each instance creates its own chats list, while getChats rebuilds the
 * provider list on every call.
 */
class ChatRepository {

    /**
     * timeStampMillis values are literal millisecond numbers that rise with list position, from
     * 1712100000000 for msg1 to 1712100080000 for msg9, so a newest-first sort reverses this
     * order. timeStamp is a fixed label written with Arabic-Indic digits and not derived from the
     * millis, so changing one leaves the other as it was. msg2 is the only row that uses
     * Color.Gray for content.
     */
    val chats = listOf(
        // --- WhatsApp ---
        DisplayChatMessage(
            personName = "محمد",
            timeStampMillis = 1712100000000L,
            messageContent = "مرحبًا، كيف حالك؟",
            timeStamp = "١٠:٣٥ ص",
            id = "msg1",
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

        // --- Telegram group ---
        DisplayChatMessage(
            personName = "عائلة الأحمد",
            timeStampMillis = 1712100010000L,
            messageContent = "العشاء الساعة ٨، لا تتأخروا!",
            timeStamp = "١٠:٣٦ ص",
            id = "msg2",
            profileIcon = null,
            contactNameChar = "أ",
            bgColorInt = Color(0xFFF8BBD0),
            contentColorInt = (Color.Gray),
            appIcon = Drawables.telegram,
            isGroup = true,
            isUnreadMessage = true,
            senderName = "أحمد",
            groupName = "عائلة الأحمد",
            packName = ChatApp.Telegram.packageName(),
            notificationContentIntent = null,
        ),

        // --- Messenger ---
        DisplayChatMessage(
            personName = "نور",
            timeStampMillis = 1712100020000L,
            messageContent = "أرسل لي الصور من الحفل.",
            timeStamp = "١٠:٣٧ ص",
            id = "msg3",
            profileIcon = null,
            contactNameChar = "ن",
            bgColorInt = Color(0xFFFFF59D),
            contentColorInt = (Color.DarkGray),
            appIcon = Drawables.messenger,
            isGroup = false,
            isUnreadMessage = false,
            senderName = "نور",
            groupName = null,
            packName = ChatApp.Messenger.packageName(),
            notificationContentIntent = null,
        ),

        // --- Signal ---
        DisplayChatMessage(
            personName = "خالد",
            timeStampMillis = 1712100040000L,
            messageContent = "هل وصلت إلى المكتب؟",
            timeStamp = "١٠:٣٩ ص",
            id = "msg5",
            profileIcon = null,
            contactNameChar = "خ",
            bgColorInt = Color(0xFFC5E1A5),
            contentColorInt = (Color.DarkGray),
            appIcon = Drawables.signal,
            isGroup = false,
            isUnreadMessage = false,
            senderName = "خالد",
            groupName = null,
            packName = ChatApp.Signal.packageName(),
            notificationContentIntent = null,
        ),

        // --- WhatsApp ---
        DisplayChatMessage(
            personName = "جميلة",
            timeStampMillis = 1712100050000L,
            messageContent = "أحببت الكتاب كثيرًا، شكرًا للتوصية!",
            timeStamp = "١٠:٤٠ ص",
            id = "msg6",
            profileIcon = null,
            contactNameChar = "ج",
            bgColorInt = Color(0xFFFFCCBC),
            contentColorInt = (Color.DarkGray),
            appIcon = Drawables.whatsApp,
            isGroup = true,
            isUnreadMessage = false,
            senderName = "جميلة",
            groupName = null,
            packName = ChatApp.WhatsApp.packageName(),
            notificationContentIntent = null,

        ),

        // --- Telegram group ---
        DisplayChatMessage(
            personName = "مجموعة السفر",
            timeStampMillis = 1712100060000L,
            messageContent = "الرحلة تبدأ السبت القادم.",
            timeStamp = "١٠:٤١ ص",
            id = "msg7",
            profileIcon = null,
            contactNameChar = "ل",
            bgColorInt = Color(0xFFD1C4E9),
            contentColorInt = (Color.DarkGray),
            appIcon = Drawables.telegram,
            isGroup = false,
            isUnreadMessage = false,
            senderName = "ليلى",
            groupName = "مجموعة السفر",
            packName = ChatApp.Telegram.packageName(),
            notificationContentIntent = null,
        ),

        // --- Messenger ---
        DisplayChatMessage(
            personName = "يوسف",
            timeStampMillis = 1712100070000L,
            messageContent = "جاهز للاجتماع؟",
            timeStamp = "١٠:٤٢ ص",
            id = "msg8",
            profileIcon = null,
            contactNameChar = "ي",
            bgColorInt = Color(0xFFFFE082),
            contentColorInt = (Color.DarkGray),
            appIcon = Drawables.messengerAlt,
            isGroup = false,
            isUnreadMessage = false,
            senderName = "يوسف",
            groupName = null,
            packName = ChatApp.Messenger.packageName(),
            notificationContentIntent = null,
        ),

        // --- Signal ---
        DisplayChatMessage(
            personName = "نورا",
            timeStampMillis = 1712100080000L,
            messageContent = "هل يمكنك مراجعة هذا المستند؟",
            timeStamp = "١٠:٤٣ ص",
            id = "msg9",
            profileIcon = null,
            contactNameChar = "ن",
            bgColorInt = Color(0xFF80CBC4),
            contentColorInt = (Color.DarkGray),
            appIcon = Drawables.signalAlt,
            isGroup = true,
            isUnreadMessage = true,
            senderName = "نورا",
            groupName = null,
            packName = ChatApp.Signal.packageName(),
            notificationContentIntent = null,
        )
    )


    /**
     * An object declaration gives one shared instance, so passing it to sortedWith creates no
     * comparator per call.
     */
    object PinnedChatComparator : Comparator<DisplayChatMessage> {
        override fun compare(
            o1: DisplayChatMessage,
            o2: DisplayChatMessage
        ): Int {
            // Comparing o2 to o1 reverses the natural order: o1 at 1000 and o2 at 2000 give a
            // positive result, so o2, the newer row, comes first. Equal times give 0, and because
            // sortedWith is stable, such rows keep their input order.
            return o2.timeStampMillis.compareTo(o1.timeStampMillis)
        }
    }

    /**
     * Applies the same newest-first rule to unpinned rows; as a separate object, either order can
     * be changed without affecting the other.
     */
    object UnpinnedChatComparator : Comparator<DisplayChatMessage> {
        override fun compare(
            o1: DisplayChatMessage,
            o2: DisplayChatMessage
        ): Int {
            return o2.timeStampMillis.compareTo(o1.timeStampMillis)
        }


    }

    // Pinned chats come first; both parts are ordered newest first.
    fun filterChats(
        packageName: String?,
        list: List<DisplayChatMessage>
    ): List<DisplayChatMessage> {

        // With null every row passes; otherwise only rows whose packName exactly equals
        // packageName remain, so a name that matches nothing gives an empty result rather than an
        // error.
        val filtered = if (packageName != null)
            list.filter { it.packName == packageName }
        else list

        // Two passes with opposite Boolean predicates split the rows so that each row lands in
        // exactly one part.
        val pinned = filtered.filter { it.isMessagePinned }
        val others = filtered.filter { !it.isMessagePinned }

        // Every pinned row comes before every unpinned one regardless of time: a pinned row at
        // 1000 and an unpinned row at 5000 give [pinned, unpinned].
        return pinned.sortedWith(PinnedChatComparator) + others.sortedWith(UnpinnedChatComparator)
    }

    /**
     * Only the exact codes "ar" and "en" match; any other value, such as "AR" or "en-US", returns
     * an empty list without building either sample list.
     */
    fun getChats(languageConde: String, packageName: String?, context: Context): List<DisplayChatMessage> {
        return when(languageConde){
            "ar"-> filterChats(packageName, ArabicSampleProvider.buildChats(context))
            "en"-> filterChats(packageName, EnglishSampleProvider.buildChats(context))
            else -> emptyList()
        }
    }
}
