/*
 * Declares queries over app.chat4.ChatMessage rows, addressed by an id, a key, an owner, or a pair
 * plus an owner. Blocking methods return counts, single messages, or lists of messages or strings.
 * The Flow-returning methods let callers observe results over time. Writes cover saving,
 * inserting, updating timestamps or an entry, and deleting by ids or by pair.
 */
package app.chat;

/**
 * Data access for the ChatMessage table, implemented by MessageDaoImpl.
 */
public interface MessageDao {
    /**
     * Overloaded: this form filters by pair and owner, while the next takes the owner alone.
     */
    public abstract int countMatching(java.lang.String pair, java.lang.String owner);

    public abstract int countMatching(java.lang.String owner);

    public abstract java.util.List<app.chat4.ChatMessage> findAllForKeys(java.lang.String pair, java.lang.String owner);

    public abstract void updateTimestamp(long timestamp, java.lang.String id);

    public abstract int countForPair(java.lang.String pair, java.lang.String owner);

    /**
     * Returns a Flow of Integer rather than an int, so callers collect it to receive each updated
     * count.
     */
    public abstract kotlinx.coroutines.flow.Flow<java.lang.Integer> observePair(java.lang.String pair, java.lang.String owner);

    public abstract int countOwned(java.lang.String owner);

    /**
     * findPage (a sender's chat) and findRange (a group's chat) take the same parameters, with
     * limit before offset.
     */
    public abstract java.util.List<app.chat4.ChatMessage> findPage(java.lang.String pair, java.lang.String owner, int limit, int offset);

    public abstract java.util.List<app.chat4.ChatMessage> findRange(java.lang.String pair, java.lang.String owner, int limit, int offset);

    public abstract java.util.List<app.chat4.ChatMessage> findAllByOwner(java.lang.String owner);

    public abstract app.chat4.ChatMessage findLatestByKey(java.lang.String pair, java.lang.String owner);

    public abstract java.util.List<java.lang.String> findAllForPair(java.lang.String pair, java.lang.String owner);

    public abstract kotlinx.coroutines.flow.Flow<java.util.List<app.chat4.ChatMessage>> observeCount();

    public abstract java.util.List<java.lang.String> listAll();

    /**
     * A single timestamp is applied to every id in the list.
     */
    public abstract void updateAllIds(long timestamp, java.util.List<java.lang.String> ids);

    public abstract java.util.List<java.lang.String> listEverything();

    /**
     * saveFor takes a pair along with the message; save below takes the message alone. Neither
     * returns a value.
     */
    public abstract void saveFor(java.lang.String pair, app.chat4.ChatMessage message);

    public abstract void save(app.chat4.ChatMessage message);

    public abstract kotlinx.coroutines.flow.Flow<java.util.List<app.chat4.ChatMessage>> observeAll();

    public abstract int countById(java.lang.String id);

    public abstract java.lang.String lookupByIndex(int index);

    public abstract java.util.List<app.chat4.ChatMessage> listPending();

    public abstract java.util.List<app.chat4.ChatMessage> findAll();

    /**
     * Returns an int, unlike deleteByIds below, which returns nothing.
     */
    public abstract int deleteAll(java.util.List<java.lang.String> ids);

    public abstract java.util.List<app.chat4.ChatMessage> findAllByIds(java.util.List<java.lang.String> ids);

    public abstract app.chat4.ChatMessage findOneByKeys(java.lang.String pair, java.lang.String owner);

    public abstract java.lang.String lookupLabel(java.lang.String pair);

    /**
     * Returns a long, while save and saveFor return nothing.
     */
    public abstract long insertEntry(app.chat4.ChatMessage message);

    /**
     * Answers with a boolean for a single key, rather than a count such as countById gives.
     */
    public abstract boolean existsByKey(java.lang.String key);

    public abstract java.util.List<app.chat4.ChatMessage> listSince(java.lang.String pair, java.lang.String since);

    public abstract int countAll();

    public abstract kotlinx.coroutines.flow.Flow<java.util.List<app.chat4.ChatMessage>> observeByOwner(java.lang.String owner);

    public abstract kotlinx.coroutines.flow.Flow<java.util.List<app.chat4.ChatMessage>> observeByKey(java.lang.String owner);

    public abstract app.chat4.ChatMessage findEntity(java.lang.String id);

    public abstract kotlinx.coroutines.flow.Flow<java.lang.Integer> observeMatching(java.lang.String pair, java.lang.String owner);

    public abstract int updateEntry(app.chat4.ChatMessage message);

    public abstract kotlinx.coroutines.flow.Flow<java.util.List<app.chat4.ChatMessage>> observeRows();

    public abstract java.util.List<app.chat4.ChatMessage> listMatching(java.lang.String pair, java.lang.String owner);

    /**
     * Takes an int field selector along with the id and returns the value as a String.
     */
    public abstract java.lang.String readField(java.lang.String id, int field);

    public abstract java.util.List<app.chat4.ChatMessage> listByKeys(java.lang.String pair, java.lang.String owner);

    /**
     * Takes the same List of String ids as deleteAll but returns void.
     */
    public abstract void deleteByIds(java.util.List<java.lang.String> ids);

    public abstract int countByOwner(java.lang.String owner);

    public abstract java.util.List<app.chat4.ChatMessage> findNewest();

    public abstract void deleteByPair(java.lang.String pair);

    public abstract java.util.List<java.lang.String> listByOwnerName(java.lang.String owner);
}
