/*
 * Builds fifteen sample MessageData values that MessageRepository groups and sorts into message
 * lists. createSampleMessages needs a Context because DateFormats uses it to produce each display
 * time. Nothing is cached: each call runs TimeOffsets.offset and DateFormats again and returns a
 * new list. Every entry has the same packName from ChatApp. Only m8 and m9 carry a groupName, and
 * the others pass null.
 */
package app.messages2

import android.content.Context

import app.chat3.ChatApp

import app.notifications.model.MessageData

import app.util.DateFormats

import chat.TimeOffsets

/**
 * Declared as an object with no fields, so it keeps no state between calls. Repeated repository
 * fetches rebuild every entry, including its formatted time.
 */
object SampleMessages {


        /**
         * Each message passes the same argument pair to TimeOffsets.offset twice. One call
         * produces timeStamp, which MessageRepository uses to group entries by day label and sort
         * them within a day. The other call feeds DateFormats.formatRelativeTime12 to produce
         * displayTime. Editing one pair without the other makes the shown time disagree with where
         * the message lands in the list. Because the two calls are separate, the two values are
         * derived from the same inputs but are not one shared result.
         */
        fun createSampleMessages(context: Context): List<MessageData> {

            // Entries are written in no time order. For example, m1 uses offset(0, -15), m2 uses
            // offset(1, 10) and m3 uses offset(0, -5). Ordering is left to MessageRepository,
            // whose comparator puts the larger timeStamp first within each day group. The
            // messageId values m1 to m15 are all distinct. Several bodies, such as m3, m7, m9, m11
            // and m14, contain a newline, so any view showing displayMessage has to allow more
            // than one line.
            return listOf(
                MessageData(
                    messageId = "m1",
                    displayMessage = "Hey! Did you reach home safely?",
                    displayTime = DateFormats.formatRelativeTime12(TimeOffsets.offset(0, -15), context),
                    timeStamp = TimeOffsets.offset(0, -15),
                    senderName = "Sarah",
                    groupName = null,
                    packName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    messageId = "m2",
                    displayMessage = "Let’s meet tomorrow for coffee ☕",
                    displayTime = DateFormats.formatRelativeTime12(TimeOffsets.offset(1, 10), context),
                    timeStamp = TimeOffsets.offset(1, 10),
                    senderName = "David",
                    groupName = null,
                    packName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    messageId = "m3",
                    displayMessage = "Your order #2391 has been shipped.\nExpected delivery: Monday.",
                    displayTime = DateFormats.formatRelativeTime12(TimeOffsets.offset(0, -5), context),
                    timeStamp = TimeOffsets.offset(0, -5),
                    senderName = "Tech Support",
                    groupName = null,
                    packName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    messageId = "m4",
                    displayMessage = "Reminder: Your appointment is tomorrow at 5:00 PM.",
                    displayTime = DateFormats.formatRelativeTime12(TimeOffsets.offset(2, 0), context),
                    timeStamp = TimeOffsets.offset(2, 0),
                    senderName = "Happy Nails",
                    groupName = null,
                    packName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    messageId = "m5",
                    displayMessage = "I loved that song you shared 🎵",
                    displayTime = DateFormats.formatRelativeTime12(TimeOffsets.offset(0, -25), context),
                    timeStamp = TimeOffsets.offset(0, -25),
                    senderName = "Emma",
                    groupName = null,
                    packName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    messageId = "m6",
                    displayMessage = "Don’t forget to send me the report.",
                    displayTime = DateFormats.formatRelativeTime12(TimeOffsets.offset(3, 0), context),
                    timeStamp = TimeOffsets.offset(3, 0),
                    senderName = "John",
                    groupName = null,
                    packName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    messageId = "m7",
                    displayMessage = "Can you review my presentation?\nI’d love to have your feedback.",
                    displayTime = DateFormats.formatRelativeTime12(TimeOffsets.offset(0, -2), context),
                    timeStamp = TimeOffsets.offset(0, -2),
                    senderName = "Chris",
                    groupName = null,
                    packName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    messageId = "m8",
                    displayMessage = "Meeting rescheduled to 3 PM today.",
                    displayTime = DateFormats.formatRelativeTime12(TimeOffsets.offset(1, -20), context),
                    timeStamp = TimeOffsets.offset(1, -20),
                    senderName = "Alice",
                    groupName = "Project Team",
                    packName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    messageId = "m9",
                    displayMessage = "Dinner at 8, don’t be late!\nMom is cooking your favorite meal 🍝",
                    displayTime = DateFormats.formatRelativeTime12(TimeOffsets.offset(0, -10), context),
                    timeStamp = TimeOffsets.offset(0, -10),
                    senderName = "Mona",
                    groupName = "Family Chat",
                    packName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    messageId = "m10",
                    displayMessage = "Did you check the flight tickets?",
                    displayTime = DateFormats.formatRelativeTime12(TimeOffsets.offset(2, 30), context),
                    timeStamp = TimeOffsets.offset(2, 30),
                    senderName = "Mark",
                    groupName = null,
                    packName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    messageId = "m11",
                    displayMessage = "Are you coming to the office today?\nWe have that new client meeting at 11.",
                    displayTime = DateFormats.formatRelativeTime12(TimeOffsets.offset(0, -3), context),
                    timeStamp = TimeOffsets.offset(0, -3),
                    senderName = "Nora",
                    groupName = null,
                    packName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    messageId = "m12",
                    displayMessage = "File received, thank you!",
                    displayTime = DateFormats.formatRelativeTime12(TimeOffsets.offset(1, 0), context),
                    timeStamp = TimeOffsets.offset(1, 0),
                    senderName = "Jake",
                    groupName = null,
                    packName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    messageId = "m13",
                    displayMessage = "Good morning! ☀️ Don’t forget your umbrella today.",
                    displayTime = DateFormats.formatRelativeTime12(TimeOffsets.offset(0, -40), context),
                    timeStamp = TimeOffsets.offset(0, -40),
                    senderName = "Lara",
                    groupName = null,
                    packName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    messageId = "m14",
                    displayMessage = "Can you send me that document again?\nThe file was corrupted.",
                    displayTime = DateFormats.formatRelativeTime12(TimeOffsets.offset(1, -5), context),
                    timeStamp = TimeOffsets.offset(1, -5),
                    senderName = "Ethan",
                    groupName = null,
                    packName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    messageId = "m15",
                    displayMessage = "Happy birthday! 🎉 Wishing you a great year ahead!",
                    displayTime = DateFormats.formatRelativeTime12(TimeOffsets.offset(5, 20), context),
                    timeStamp = TimeOffsets.offset(5, 20),
                    senderName = "Olivia",
                    groupName = null,
                    packName = ChatApp.WhatsApp.packageName
                )
            )
        }

}
