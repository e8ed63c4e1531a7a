/*
 * Declares deletions by a sender id, by pair and owner, by owner, by pair and owner again, or by a
 * list of ids; only deleteByIds returns an int.
 */
package app.chat;

public interface CleanupDao {
    public abstract void deleteBySender(java.lang.String id);

    public abstract void deleteByPair(java.lang.String pair, java.lang.String owner);

    public abstract void deleteByOwner(java.lang.String owner);

    public abstract void deleteByOwnerAndName(java.lang.String pair, java.lang.String owner);

    public abstract int deleteByIds(java.util.List<java.lang.String> ids);
}
