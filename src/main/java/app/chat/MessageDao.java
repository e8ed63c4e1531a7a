package app.chat;

/**
 * The lists and flows here are raw types, so their element types are not checked at compile time
 * and callers must cast each item.
 */
public interface MessageDao {
    public abstract int countMatching(java.lang.String pair, java.lang.String owner);

    public abstract java.util.List findAllForKeys(java.lang.String pair, java.lang.String owner);

    public abstract void updateTimestamp(long timestamp, java.lang.String id);

    public abstract int countForPair(java.lang.String pair);

    public abstract kotlinx.coroutines.flow.Flow observePair(java.lang.String pair);

    public abstract int countOwned(java.lang.String owner);

    /**
     * findPage and findRange take the same parameters, with limit before offset.
     */
    public abstract java.util.List findPage(java.lang.String pair, java.lang.String owner, int limit, int offset);

    public abstract java.util.List findRange(java.lang.String pair, java.lang.String owner, int limit, int offset);

    public abstract java.util.List findAllByOwner(java.lang.String pair, java.lang.String owner);

    public abstract app.chat4.ChatMessage findLatestByKey(java.lang.String pair, java.lang.String owner);

    public abstract java.util.List findAllForPair(java.lang.String pair);

    public abstract kotlinx.coroutines.flow.Flow observeCount();

    public abstract java.util.List listAll();

    /**
     * updateAllIds applies one timestamp to a list of ids, while updateTimestamp does the same for
     * a single id.
     */
    public abstract void updateAllIds(long timestamp, java.util.List ids);

    public abstract java.util.List listEverything();

    public abstract void saveFor(java.lang.String pair, app.chat4.ChatMessage message);

    public abstract void save(app.chat4.ChatMessage message);

    public abstract kotlinx.coroutines.flow.Flow observeAll();

    public abstract int countById(java.lang.String id);

    public abstract java.lang.String lookupByIndex(int index);

    public abstract java.util.List listPending(java.lang.String pair);

    public abstract java.util.List findAll();

    /**
     * deleteAll returns a count, while deleteByIds takes the same kind of list and returns
     * nothing.
     */
    public abstract int deleteAll(java.util.List ids);

    public abstract java.util.List findAllByIds(java.util.List ids);

    public abstract app.chat4.ChatMessage findOneByKeys(java.lang.String pair, java.lang.String owner);

    public abstract java.lang.String lookupLabel(java.lang.String pair);

    /**
     * insertEntry returns a long and updateEntry returns an int, while save and saveFor return
     * nothing.
     */
    public abstract long insertEntry(app.chat4.ChatMessage message);

    public abstract boolean existsByKey(java.lang.String key);

    public abstract java.util.List listSince(java.lang.String pair, java.lang.String since);

    public abstract int countAll();

    public abstract kotlinx.coroutines.flow.Flow observeByOwner(java.lang.String owner);

    public abstract kotlinx.coroutines.flow.Flow observeByKey(java.lang.String pair, java.lang.String owner);

    public abstract app.chat4.ChatMessage findEntity(java.lang.String id);

    public abstract kotlinx.coroutines.flow.Flow observeMatching(java.lang.String pair, java.lang.String owner);

    public abstract int updateEntry(app.chat4.ChatMessage message);

    public abstract kotlinx.coroutines.flow.Flow observeRows();

    public abstract java.util.List listMatching(java.lang.String pair, java.lang.String owner);

    public abstract java.lang.String readField(java.lang.String id, int field);

    public abstract java.util.List listByKeys(java.lang.String pair, java.lang.String owner);

    public abstract void deleteByIds(java.util.List ids);

    public abstract int countByOwner(java.lang.String pair, java.lang.String owner);

    public abstract app.chat4.ChatMessage findNewest();

    public abstract void deleteByPair(java.lang.String pair);
}
