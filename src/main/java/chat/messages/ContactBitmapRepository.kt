package chat.messages

import app.chat.ContactBitmapDao
import app.chat4.ContactBitmapData

/**
 * Repository for accessing and storing contact bitmap data.
 */
class ContactBitmapRepository(private val contactsBitmapDao: ContactBitmapDao) {

    /**
     * Find the stored bitmap path for a sender, optionally in a group context.
     *
     * If groupName is provided, the group-specific avatar is looked up;
     * otherwise the avatar of the sender alone is looked up.
     *
     * @param senderName Name of the contact
     * @param groupName Optional name of the group context
     * @param packName Package name of the chat app
     * @return The stored bitmap path, or null if senderName is null or nothing is found
     */
    fun findBitmapPath(senderName: String?, groupName: String?, packName: String): String? {
        // Both lookups are keyed by sender, so with no sender no query is made, even when a group
        // is given.
        if (senderName == null) return null

        // When a group is given, only the group-specific row is queried. A null result does not
        // fall back to the sender's own avatar.
        return if (groupName != null) {
            // Look for group-specific avatar
            contactsBitmapDao.getBitmapForGroup(senderName, groupName, packName)
        } else {
            // Direct lookup for global avatar
            contactsBitmapDao.getBitmapForSender(senderName, packName)
        }
    }

    /**
     * Save a bitmap reference to the database.
     *
     * @param contactBitmapData The bitmap reference to save
     */
    fun saveBitmap(contactBitmapData: ContactBitmapData) {
        contactsBitmapDao.insert(contactBitmapData)
    }

    /**
     * Check if a bitmap with the given id is already stored.
     *
     * @param id Unique identifier for the bitmap
     * @return True if a bitmap with this id exists, false otherwise
     */
    fun hasBitmap(id: String): Boolean = contactsBitmapDao.exists(id)

    /**
     * Get the total number of stored bitmap references.
     *
     * @return The number of bitmap references in the database
     */
    fun getBitmapCount(): Int = contactsBitmapDao.getCount()
}
