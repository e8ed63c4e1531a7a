package app.chatui

import app.chat4.ChatMessage
import app.chat4.ContactInfo

/**
 * Keys (sender, group, package) that match a contact's settings to its messages; a missing sender
 * or group is "". A message is keyed by its display name, as ContactInfoRepository stores a
 * contact, so a group's contact is (group, group, package) whoever sent the message.
 */
class ContactTripleMapper {

    fun toTriple(contactInfo: ContactInfo): Triple<String, String, String> =
        Triple(contactInfo.senderName, contactInfo.groupName ?: "", contactInfo.packageName)

    fun toTriples(contacts: List<ContactInfo>): List<Triple<String, String, String>> = contacts.map { toTriple(it) }

    fun messageToTriple(message: ChatMessage): Triple<String, String, String> =
        Triple(message.displayName ?: "", message.groupName ?: "", message.appPackageName)
}
