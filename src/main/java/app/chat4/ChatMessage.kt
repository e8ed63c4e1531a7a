/*
 * Holds one serializable chat message and derives display values from it: a name that prefers the
 * group over the sender, a body prefixed with the sender for group messages, and time strings from
 * DateFormats. getInitials abbreviates the display name through abbreviateName. abbreviateName
 * delegates to computeInitials; if that throws, it logs to Crashlytics and returns the whole name.
 * toNotification maps the message into a MessageData and picks the short or full time text.
 */
package app.chat4

import android.content.Context
import app.notifications.model.MessageData
import app.R
import app.util.AnalyticsUtils
import app.util.AppUtils
import app.util.DateFormats
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.Serializable

data class ChatMessage(
    val id: String,
    val appPackageName: String,
    var senderName: String?,
    val messageBody: String?,
    val timeStamp: Long,
    val bitmapString: String?,
    var groupName: String?,
    val isIdHashed: Boolean?
) : Serializable {

    val messageId: String get() = id

    fun getSafeDisplayName(context: Context): String {
        // Used when neither groupName nor senderName is set; the resource id comes from AppUtils.
        return displayName ?: context.getString(AppUtils.getBuildVariantNameRes())
    }

    val displayName: String? get() = groupName ?: senderName

    /**
     * Group messages carry the sender inline, e.g. sender Ann with body hi gives "Ann: hi".
     */
    val formattedBody: String? get() = if (groupName == null) messageBody else "$senderName: $messageBody"

    fun hasGroupName() = groupName != null

    fun getTimeText(context: Context): String {
        return DateFormats.formatDayLabel(timeStamp, context)
    }

    fun getShortTime(): String {
        return DateFormats.formatTime(timeStamp)
    }

    fun getFullTime(): String {
        return DateFormats.formatTime12(timeStamp)
    }

    fun abbreviateName(name: String): String {
        return try {
            computeInitials(name)
        } catch (e: Exception) {
            AnalyticsUtils.logException(
                FirebaseCrashlytics.getInstance(),
                e,
                "Exception while slicing sender name $name"
            )
            // Returning the raw name lets getInitials still produce a result after a failure.
            name
        }
    }

    fun getInitials(): String? {
        val senderNameAbbreviated = displayName?.let { abbreviateName(it) }
        // computeInitials output like "A B" already has a space; otherwise every character is
        // spaced out, so "MA" becomes "M A" and a single "B" stays "B".
        return if (senderNameAbbreviated?.contains(" ") == true) {
            senderNameAbbreviated
        } else {
            senderNameAbbreviated?.toList()?.joinToString(" ")
        }
    }

    /**
     * Computes up to two initials from a name.
     */
    fun computeInitials(name: String): String {
        // Returning early guarantees the name[0] lookups below never index an empty string.
        if (name.isEmpty()) return name

        val parts = name.split(" ")

        // Case 1: names with a space
        if (parts.size >= 2) {
            // Only the first two space-separated words are read, so "Mary Ann Lee" gives "MA"; a
            // double space leaves parts[1] empty and char2 null.
            val first = parts[0]
            val second = parts[1]
            val char1 = first.getOrNull(0)
            val char2 = second.getOrNull(0)

            // If both words start with a letter/digit, concatenate them
            return if (char1?.isLetterOrDigit() == true && char2?.isLetterOrDigit() == true) {
                "$char1$char2"
            }
            // Otherwise, if the first word starts with a letter/digit, take its first two
            // characters separated by a space
            else if (char1?.isLetterOrDigit() == true) {
                // e.g. "Ann @home": '@' is not alphanumeric, so this yields "A n".
                val second = first.getOrNull(1)
                if (second?.isLetterOrDigit() == true) "$char1 $second" else "${name[0]}"
            } else {
                "${name[0]}"
            }
        }

        // Case 2: single-word names

        // Logic: Get the first alphanumeric character as the 'start'
        var start: Char? = null
        for (char in name) {
            if (char.isLetterOrDigit()) {
                start = char; break
            }
        }

        if (start != null) {
            // Take the first alphanumeric character of the part after the first occurrence of 'start'
            val remaining = name.split(start).getOrNull(1)
            val secondChar = remaining?.firstOrNull { it.isLetterOrDigit() }

            return if (secondChar != null) {
                "$start $secondChar"
            } else {
                "$start"
            }
        }

        // Fallback
        return "${name[0]}"
    }

    fun toNotification(context: Context, isShortTime: Boolean): MessageData {
        val bodyContent = when {
            // A null body on the non-group path falls through to the empty string.
            hasGroupName() -> context.getString(R.string.group_sender_message, senderName, messageBody)
            else -> messageBody
        } ?: ""

        // A null senderName becomes empty, while groupName stays nullable.
        return MessageData(
            messageId = id,
            displayMessage = bodyContent,
            displayTime = if (isShortTime) getShortTime() else getFullTime(),
            timeStamp = this.timeStamp,
            senderName = senderName ?: "",
            groupName = groupName,
            packName = appPackageName
        )
    }
}
