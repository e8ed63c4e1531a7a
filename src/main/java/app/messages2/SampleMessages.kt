package app.messages2

import android.content.Context

import app.chat3.ChatApp

import app.notifications.model.MessageData

import app.util.DateFormats

import chat.TimeOffsets

/**
 * Fixed demo data. Each call builds a fresh list with timestamps relative to the current time, so
 * day labels and relative times stay meaningful whenever the app runs.
 */
object SampleMessages {


        /**
         * Each entry computes its timeText and timeStamp through two separate TimeOffsets calls
         * with the same arguments. When you edit an entry, change both arguments together, or the
         * shown time will disagree with the value used for grouping and sorting. Ids m1 to m15 are
         * unique. chat is null except for m8 and m9, where it holds a group name and sender is the
         * group member. Every entry uses the same ChatApp packageName.
         */
        fun createSampleMessages(context: Context): List<MessageData> {

            // The order of this list does not decide display order. MessageRepository groups the
            // entries by day label and sorts each group by timeStamp.
            return listOf(
                MessageData(
                    id = "m1",
                    text = "Hey! Did you reach home safely?",
                    timeText = DateFormats.formatRelativeTime12(TimeOffsets.offsetTimestamp(0, -15), context),
                    timeStamp = TimeOffsets.offsetTimestamp(0, -15),
                    sender = "Sarah",
                    chat = null,
                    packageName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    id = "m2",
                    text = "Let’s meet tomorrow for coffee ☕",
                    timeText = DateFormats.formatRelativeTime12(TimeOffsets.offsetTimestamp(1, 10), context),
                    timeStamp = TimeOffsets.offsetTimestamp(1, 10),
                    sender = "David",
                    chat = null,
                    packageName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    id = "m3",
                    text = "Your order #2391 has been shipped.\nExpected delivery: Monday.",
                    timeText = DateFormats.formatRelativeTime12(TimeOffsets.offsetTimestamp(0, -5), context),
                    timeStamp = TimeOffsets.offsetTimestamp(0, -5),
                    sender = "Tech Support",
                    chat = null,
                    packageName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    id = "m4",
                    text = "Reminder: Your appointment is tomorrow at 5:00 PM.",
                    timeText = DateFormats.formatRelativeTime12(TimeOffsets.dayTimestamp(2), context),
                    timeStamp = TimeOffsets.dayTimestamp(2),
                    sender = "Happy Nails",
                    chat = null,
                    packageName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    id = "m5",
                    text = "I loved that song you shared 🎵",
                    timeText = DateFormats.formatRelativeTime12(TimeOffsets.offsetTimestamp(0, -25), context),
                    timeStamp = TimeOffsets.offsetTimestamp(0, -25),
                    sender = "Emma",
                    chat = null,
                    packageName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    id = "m6",
                    text = "Don’t forget to send me the report.",
                    timeText = DateFormats.formatRelativeTime12(TimeOffsets.dayTimestamp(3), context),
                    timeStamp = TimeOffsets.dayTimestamp(3),
                    sender = "John",
                    chat = null,
                    packageName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    id = "m7",
                    text = "Can you review my presentation?\nI’d love to have your feedback.",
                    timeText = DateFormats.formatRelativeTime12(TimeOffsets.offsetTimestamp(0, -2), context),
                    timeStamp = TimeOffsets.offsetTimestamp(0, -2),
                    sender = "Chris",
                    chat = null,
                    packageName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    id = "m8",
                    text = "Meeting rescheduled to 3 PM today.",
                    timeText = DateFormats.formatRelativeTime12(TimeOffsets.offsetTimestamp(1, -20), context),
                    timeStamp = TimeOffsets.offsetTimestamp(1, -20),
                    sender = "Alice",
                    chat = "Project Team",
                    packageName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    id = "m9",
                    text = "Dinner at 8, don’t be late!\nMom is cooking your favorite meal 🍝",
                    timeText = DateFormats.formatRelativeTime12(TimeOffsets.offsetTimestamp(0, -10), context),
                    timeStamp = TimeOffsets.offsetTimestamp(0, -10),
                    sender = "Mona",
                    chat = "Family Chat",
                    packageName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    id = "m10",
                    text = "Did you check the flight tickets?",
                    timeText = DateFormats.formatRelativeTime12(TimeOffsets.offsetTimestamp(2, 30), context),
                    timeStamp = TimeOffsets.offsetTimestamp(2, 30),
                    sender = "Mark",
                    chat = null,
                    packageName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    id = "m11",
                    text = "Are you coming to the office today?\nWe have that new client meeting at 11.",
                    timeText = DateFormats.formatRelativeTime12(TimeOffsets.offsetTimestamp(0, -3), context),
                    timeStamp = TimeOffsets.offsetTimestamp(0, -3),
                    sender = "Nora",
                    chat = null,
                    packageName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    id = "m12",
                    text = "File received, thank you!",
                    timeText = DateFormats.formatRelativeTime12(TimeOffsets.dayTimestamp(1), context),
                    timeStamp = TimeOffsets.dayTimestamp(1),
                    sender = "Jake",
                    chat = null,
                    packageName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    id = "m13",
                    text = "Good morning! ☀️ Don’t forget your umbrella today.",
                    timeText = DateFormats.formatRelativeTime12(TimeOffsets.offsetTimestamp(0, -40), context),
                    timeStamp = TimeOffsets.offsetTimestamp(0, -40),
                    sender = "Lara",
                    chat = null,
                    packageName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    id = "m14",
                    text = "Can you send me that document again?\nThe file was corrupted.",
                    timeText = DateFormats.formatRelativeTime12(TimeOffsets.offsetTimestamp(1, -5), context),
                    timeStamp = TimeOffsets.offsetTimestamp(1, -5),
                    sender = "Ethan",
                    chat = null,
                    packageName = ChatApp.WhatsApp.packageName
                ),

                MessageData(
                    id = "m15",
                    text = "Happy birthday! 🎉 Wishing you a great year ahead!",
                    timeText = DateFormats.formatRelativeTime12(TimeOffsets.offsetTimestamp(5, 20), context),
                    timeStamp = TimeOffsets.offsetTimestamp(5, 20),
                    sender = "Olivia",
                    chat = null,
                    packageName = ChatApp.WhatsApp.packageName
                )
            )
        }

}
