/*
 * Declares storage for ContactBitmapData rows: inserting one, reading a bitmap string for a sender
 * or for a group within a pack, checking an id, and counting rows.
 */
package app.chat;

public interface ContactBitmapDao {
    public abstract void insert(app.chat4.ContactBitmapData data);

    public abstract java.lang.String getBitmapForSender(java.lang.String senderName, java.lang.String packName);

    public abstract java.lang.String getBitmapForGroup(java.lang.String senderName, java.lang.String groupName, java.lang.String packName);

    public abstract boolean exists(java.lang.String id);

    public abstract int getCount();
}
