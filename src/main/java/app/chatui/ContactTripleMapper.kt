package app.chatui

import app.chat4.ChatMessage
import app.chat4.ContactInfo

/**
 * Keys (sender, group, package) that match a contact's settings to its messages; a missing sender
 * or group is "".
 */
class ContactTripleMapper {

    fun toTriple(contactInfo: ContactInfo): Triple<String, String, String> =
        Triple(contactInfo.senderName, contactInfo.groupName ?: "", contactInfo.packageName)

    fun toTriples(contacts: List<ContactInfo>): List<Triple<String, String, String>> = contacts.map { toTriple(it) }

    fun messageToTriple(message: ChatMessage): Triple<String, String, String> =
        Triple(message.senderName ?: "", message.groupName ?: "", message.appPackageName)
}
