/*
 * Row data for showing one chat message: display text and time, the sender's avatar or initial
 * with its colors, an app icon resource, lock and pin flags, and source names. The secondary
 * constructor maps the sample chats' arguments onto the primary one.
 */
package messages

import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.Color

/**
 * Instances built through the sample form always get isMessageLockApplied false, and their
 * notificationContentIntent is kept in no field.
 */
data class DisplayChatMessage(
    val displayGroupOrSenderName: String,
    val timeStampMillis: Long,
    val displayMessageBody: String,
    val displayTime: String,
    val messageId: String,
    val senderBitmap: Drawable?,
    val senderInitial: String?,
    val senderInitialBackground: Color,
    val senderInitialTextColor: Color,
    val appPackageIconDrawableRes: Int,
    val isMessageLockApplied: Boolean,
    val isMessagePinned: Boolean,
    val senderName: String?,
    val groupName: String?,
    val packName: String,
) {
    /** The sample chats' form: the row fields under their sample names; group and unread marks are not shown. */
    constructor(
        personName: String, timeStampMillis: Long, messageContent: String, timeStamp: String, id: String,
        profileIcon: Drawable?, contactNameChar: String?, bgColorInt: Color, contentColorInt: Color, appIcon: Int,
        isGroup: Boolean, isUnreadMessage: Boolean, senderName: String?, groupName: String?, packName: String,
        notificationContentIntent: Any?, isMessagePinned: Boolean = false,
    ) : this(personName, timeStampMillis, messageContent, timeStamp, id, profileIcon, contactNameChar, bgColorInt,
        contentColorInt, appIcon, false, isMessagePinned, senderName, groupName, packName)
}
