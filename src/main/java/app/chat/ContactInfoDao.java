/*
 * Declares the per-contact settings queries: writes and deletes by sender or group within a
 * package, single-row lookups, and Flow-returning reads for all rows, the locked rows and the mute
 * and remove-original flags, so callers can follow those settings as they change.
 */
package app.chat;

import app.chat4.ContactInfo;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * Per-contact settings rows, implemented by ContactInfoDaoImpl. A null groupName marks a sender
 * row, a set groupName a group row.
 */
public interface ContactInfoDao {
    void upsert(ContactInfo contactInfo);

    void deleteBySender(String senderName, String packageName);

    void deleteByGroup(String groupName, String packageName);

    ContactInfo findOne(String senderName, String packageName, String groupName);

    ContactInfo findBySender(String senderName, String packageName);

    Flow<List<ContactInfo>> getAll();

    Flow<List<ContactInfo>> observeLocked();

    Flow<Boolean> observeAnyLocked();

    Flow<Boolean> observeMutedForGroup(String senderName, String packageName, String groupName);

    Flow<Boolean> observeMutedStrict(String senderName, String packageName, String groupName);

    Flow<Boolean> observeMutedBySender(String senderName, String packageName);

    Flow<Boolean> observeRemoveOriginal(String senderName, String packageName);
}
