/*
 * Keeps per-contact chat settings (locked, muted, archived and pinned flags) in ContactInfoDao,
 * keyed by sender, app package and an optional group. Each lookup runs a group-scoped DAO query
 * when a group name is present and a sender-only query otherwise. The toggle methods load the
 * stored record or build an unsaved default, flip one flag and upsert the result. Read methods
 * hand back DAO flows, or null when the message has no display name.
 */
package chat.messages

import app.chat.ContactInfoDao
import app.chat3.IdGenerator
import app.chat4.ChatMessage
import app.chat4.ContactInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ContactInfoRepository(private val contactInfoDao: ContactInfoDao) {

    /**
     * Despite the name, this deletes rows: it deletes by group when the message has a group,
     * otherwise by sender, and does nothing when both are null.
     */
    fun updateMessageState(currentUserChatMessage: ChatMessage){
        val groupName = currentUserChatMessage.groupName
        val senderName = currentUserChatMessage.senderName
        if(groupName != null){
            contactInfoDao.deleteByGroup(groupName, currentUserChatMessage.appPackageName)
        }else if(senderName != null){
            contactInfoDao.deleteBySender(senderName, currentUserChatMessage.appPackageName)
        }
    }

    /**
     * The default record is returned without being saved. Kotlin's String plus renders a null
     * group as "null", so sender "A" with package "p" and no group hashes the string "Apnull".
     */
    fun findOrCreateContactInfo(groupName: String?, senderName: String, packageName: String): ContactInfo{
        val contactInfo = if(groupName == null ){
            contactInfoDao.findBySender(senderName, packageName)
        }else {
            contactInfoDao.findOne(senderName, packageName, groupName)
        }
        return contactInfo ?: ContactInfo(
            senderName = senderName,
            packageName = packageName,
            groupName = groupName,
            key = IdGenerator.hashId(senderName+packageName+groupName),
        )
    }

    fun saveContactInfo(contactInfo: ContactInfo){
        contactInfoDao.upsert(contactInfo)
    }

    fun getAllContacts(): Flow<List<ContactInfo>> = contactInfoDao.getAll()

    fun getContactStream(): Flow<List<ContactInfo>> = contactInfoDao.observeLocked()

    /**
     * The callback runs only after the flipped record has been upserted, and it receives the new
     * isMessagesLocked value.
     */
    fun toggleHidden(senderName: String, packName: String, groupName: String?, newState:(isHidden: Boolean)->Unit){
        var contactInfo: ContactInfo = findOrCreateContactInfo(groupName, senderName, packName)
        contactInfo = contactInfo.copy(isMessagesLocked = !contactInfo.isMessagesLocked)
        saveContactInfo(contactInfo)
        newState(contactInfo.isMessagesLocked)
    }

    /**
     * Same read, flip and upsert pattern as toggleHidden, without a callback.
     */
    fun toggleMuted(senderName: String, packName: String, groupName: String?){
        val contactInfo = findOrCreateContactInfo(groupName, senderName, packName)
        saveContactInfo(contactInfo.copy(isNotificationMuted = !contactInfo.isNotificationMuted))
    }

    fun toggleArchived(senderName: String, packName: String, groupName: String?){
        val contactInfo = findOrCreateContactInfo(groupName, senderName, packName)
        saveContactInfo(contactInfo.copy(isRemoveOriginalChatAppNotification = !contactInfo.isRemoveOriginalChatAppNotification))
    }

    fun togglePinned(senderName: String, packName: String, groupName: String?){
        val contactInfo = findOrCreateContactInfo(groupName, senderName, packName)
        saveContactInfo(contactInfo.copy(isPinned = !contactInfo.isPinned))
    }

    /**
     * The key is displayName, not senderName, so a message with only a senderName gets null rather
     * than a flow.
     */
    fun isMuted(chatMessage: ChatMessage): Flow<Boolean?>? {
        val senderName = chatMessage.displayName
        val groupName = chatMessage.groupName
        val packageName = chatMessage.appPackageName
        return if(senderName != null){
            if(groupName == null ){
                contactInfoDao.observeMutedBySender(senderName, packageName)
            }else{
                contactInfoDao.observeMutedForGroup(senderName, packageName, groupName)
            }
        }else {
            null
        }
    }

    fun isAlwaysShown(chatMessage: ChatMessage): Flow<Boolean?>? {
        val senderName = chatMessage.displayName
        val groupName = chatMessage.groupName
        val packageName = chatMessage.appPackageName
        return if(senderName != null){
            if(groupName == null ){
                contactInfoDao.observeRemoveOriginal(senderName, packageName)
            }else{
                // For groups, flow{} queries once per collection and emits that single result. It
                // emits null when no row exists, and later row changes are not pushed.
                flow { emit(contactInfoDao.findOne(senderName, packageName, groupName)?.isRemoveOriginalChatAppNotification) }
            }
        }else {
            null
        }
    }

    /**
     * Returns the same DAO flow as getAllContacts.
     */
    fun getContactList(): Flow<List<ContactInfo>> {
        return contactInfoDao.getAll()
    }
}
