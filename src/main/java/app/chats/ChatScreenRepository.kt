/*
 * Bundles the message DAO, chat list state generator, contact info, lock preferences and general
 * data store into one SyncWorkerRegistry object.
 */
package app.chats

import app.chat.MessageDao
import app.lock.LockPreferences
import chat.messages.ContactInfoRepository
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import repositories.SyncWorkerRegistry

/**
 * All five dependencies are public vals, so callers use them directly from this object.
 */
class ChatScreenRepository (
        val messagesDAO: MessageDao,
        val chatListStateGenerator: ChatListStateGenerator,
        val contactInfoAccess: ContactInfoRepository,
        val lockDatastore: LockPreferences,
        val generalDataStore: GeneralDataStore): SyncWorkerRegistry {

}
