/*
 * Runs the MessageDao queries directly against the ChatMessage table through RoomDatabase.
 * Blocking reads acquire a pooled RoomSQLiteQuery, bind their arguments (null as SQL NULL), read a
 * cursor and release both in finally. Writes use three entity adapters and two shared statements
 * built in the constructor, each run inside a transaction. Reactive reads wrap the same kind of
 * query in CoroutinesRoom.createFlow, which reruns it after every change to ChatMessage. Each full
 * row becomes a ChatMessage through one cursor converter, and saveFor depends on deleteByIds and
 * the replace adapter sharing its single transaction.
 */
package app.chat;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat4.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room data access for the ChatMessage table, written in the shape Room generates for MessageDao.
 * A row with a null groupName is a message from one sender; a row with a groupName belongs to a
 * group chat. The chat lists read the newest row of each sender or group.
 */
public final class MessageDaoImpl implements MessageDao {
    /**
     * Every query, transaction and table-invalidation flow here runs on this database.
     */
    public final RoomDatabase __db;
    /**
     * Kept for the object's lifetime; an EntityInsertionAdapter reuses its compiled statement from
     * one insert to the next.
     */
    public final EntityInsertionAdapter<ChatMessage> __insertionAdapterOfChatMessage;
    /**
     * IGNORE variant, used only by insertEntry.
     */
    public final EntityInsertionAdapter<ChatMessage> __insertionAdapterOfChatMessage_1;
    /**
     * Used only by updateEntry; it finds the row to change by id.
     */
    public final EntityDeletionOrUpdateAdapter<ChatMessage> __updateAdapterOfChatMessage;
    /**
     * Holds the DELETE of a package's rows older than a cutoff, which updateTimestamp runs.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateTimestamp;
    /**
     * Holds the DELETE of every row of one package, which deleteByPair runs.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByPair;

    /**
     * Builds all adapters and shared statements up front; each one's SQL is compiled when it is
     * first acquired.
     */
    public MessageDaoImpl(RoomDatabase db) {
        __db = db;
        // save and saveFor overwrite a row with the same id.
        __insertionAdapterOfChatMessage = new EntityInsertionAdapter<ChatMessage>(__db) {
            @Override
            public String createQuery() {
                // Eight placeholders in column order; bind fills them by index 1 to 8, so a column
                // change must touch both.
                return "INSERT OR REPLACE INTO `ChatMessage` (`id`,`appPackageName`,`senderName`,`messageBody`,`timeStamp`,`bitmapString`,`groupName`,`isIdHashed`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
                // id and appPackageName are bound with no null check, so the entity must supply
                // both.
                stmt.bindString(1, value.getId());
                stmt.bindString(2, value.getAppPackageName());
                if (value.getSenderName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSenderName());
                }
                if (value.getMessageBody() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getMessageBody());
                }
                // timeStamp is a primitive long and is always bound, never NULL.
                stmt.bindLong(5, value.getTimeStamp());
                if (value.getBitmapString() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBitmapString());
                }
                if (value.getGroupName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getGroupName());
                }
                // isIdHashed is stored as NULL, 0 or 1, so a row that was never hashed reads back
                // as null.
                final Integer _tmp = value.isIdHashed() == null ? null : (value.isIdHashed() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp);
                }
            }
        };
        // insertEntry keeps the row already stored under the same id and then returns -1.
        __insertionAdapterOfChatMessage_1 = new EntityInsertionAdapter<ChatMessage>(__db) {
            @Override
            public String createQuery() {
                // Same columns and binding as the replace adapter; only the conflict clause
                // differs.
                return "INSERT OR IGNORE INTO `ChatMessage` (`id`,`appPackageName`,`senderName`,`messageBody`,`timeStamp`,`bitmapString`,`groupName`,`isIdHashed`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
                stmt.bindString(1, value.getId());
                stmt.bindString(2, value.getAppPackageName());
                if (value.getSenderName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSenderName());
                }
                if (value.getMessageBody() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getMessageBody());
                }
                stmt.bindLong(5, value.getTimeStamp());
                if (value.getBitmapString() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBitmapString());
                }
                if (value.getGroupName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getGroupName());
                }
                // isIdHashed is stored as NULL, 0 or 1, so a row that was never hashed reads back
                // as null.
                final Integer _tmp = value.isIdHashed() == null ? null : (value.isIdHashed() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp);
                }
            }
        };
        __updateAdapterOfChatMessage = new EntityDeletionOrUpdateAdapter<ChatMessage>(__db) {
            @Override
            public String createQuery() {
                // Sets every column, id included, and finds the row by the entity's id; OR ABORT
                // stops this statement if a constraint conflict occurs.
                return "UPDATE OR ABORT `ChatMessage` SET `id` = ?,`appPackageName` = ?,`senderName` = ?,`messageBody` = ?,`timeStamp` = ?,`bitmapString` = ?,`groupName` = ?,`isIdHashed` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
                stmt.bindString(1, value.getId());
                stmt.bindString(2, value.getAppPackageName());
                if (value.getSenderName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSenderName());
                }
                if (value.getMessageBody() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getMessageBody());
                }
                stmt.bindLong(5, value.getTimeStamp());
                if (value.getBitmapString() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBitmapString());
                }
                if (value.getGroupName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getGroupName());
                }
                // isIdHashed is stored as NULL, 0 or 1, so a row that was never hashed reads back
                // as null.
                final Integer _tmp = value.isIdHashed() == null ? null : (value.isIdHashed() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp);
                }
                // The ninth argument is the WHERE id, so an entity whose id is not in the table
                // updates no row.
                stmt.bindString(9, value.getId());
            }
        };
        __preparedStmtOfUpdateTimestamp = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes the package's rows below the cutoff: with cutoff 1000 a row at 999 goes
                // and a row at 1000 stays.
                final String _query = "DELETE FROM ChatMessage WHERE appPackageName = ? AND timeStamp < ?";
                return _query;
            }
        };
        __preparedStmtOfDeleteByPair = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row of the package, whatever its sender, group or time.
                final String _query = "DELETE FROM ChatMessage WHERE appPackageName = ?";
                return _query;
            }
        };
    }

    /**
     * No type converters are needed for this table.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Counts one group chat's rows in a package. A null pair binds NULL, and groupName = NULL is
     * never true in SQL, so it gives 0 rather than counting the package's direct messages.
     */
    @Override
    public int countMatching(final String pair, final String owner) {
        final String _sql = "SELECT COUNT(*) FROM ChatMessage WHERE groupName = ? AND appPackageName = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (pair == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, pair);
        }
        if (owner == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, owner);
        }
        // Room's check that this blocking query is not run inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // The cursor is read in place, not copied, and the query runs with no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) always yields one row; the 0 branch only covers an empty cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement in finally hands the pooled query
            // back even when reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts a package's rows stored with isIdHashed NULL; rows holding 0 or 1 are not counted,
     * and IS NULL is needed because = NULL matches nothing.
     */
    @Override
    public int countMatching(final String owner) {
        final String _sql = "SELECT COUNT(*) FROM ChatMessage WHERE appPackageName = ? AND isIdHashed IS NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (owner == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, owner);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Every row of one group in a package, oldest first; same filter as countMatching(pair,
     * owner), so a null pair returns an empty list.
     */
    @Override
    public List<ChatMessage> findAllForKeys(final String pair, final String owner) {
        final String _sql = "SELECT * FROM ChatMessage WHERE groupName = ? AND appPackageName = ? ORDER BY timeStamp";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (pair == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, pair);
        }
        if (owner == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, owner);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The cursor's row count sizes the list up front, so adding rows never has to grow it.
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_appChat4ChatMessage(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Removes a package's rows older than timestamp: the id argument binds appPackageName and
     * timestamp is the exclusive cutoff.
     */
    @Override
    public void updateTimestamp(final long timestamp, final String id) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared statement, or a fresh one if it is in use; the release in
        // the outer finally returns it even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimestamp.acquire();
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        _stmt.bindLong(2, timestamp);
        try {
            // The delete commits only if setTransactionSuccessful is reached; an exception skips
            // it and endTransaction rolls back.
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateTimestamp.release(_stmt);
        }
    }

    /**
     * Counts one sender's direct messages in a package; groupName IS NULL leaves out that sender's
     * messages in groups, and a null pair gives 0.
     */
    @Override
    public int countForPair(final String pair, final String owner) {
        final String _sql = "SELECT COUNT(*) FROM ChatMessage WHERE senderName = ? AND appPackageName = ? AND groupName IS NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (pair == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, pair);
        }
        if (owner == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, owner);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The same count as countMatching(pair, owner), as a Flow: createFlow runs the query when
     * collected and again after each write that touches ChatMessage.
     */
    @Override
    public Flow<Integer> observePair(final String pair, final String owner) {
        final String _sql = "SELECT COUNT(*) FROM ChatMessage WHERE groupName = ? AND appPackageName = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (pair == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, pair);
        }
        if (owner == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, owner);
        }
        // The false argument runs each query outside a transaction; the table list names
        // ChatMessage as the only table whose changes trigger a rerun.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"ChatMessage"}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Each rerun opens and closes its own cursor but keeps the bound statement.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _result;
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0);
                    } else {
                        _result = 0;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement must outlive every rerun, so it goes back to the pool only when the
            // Callable is garbage-collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Every row of a package, any sender or group; same query as countByOwner.
     */
    @Override
    public int countOwned(final String owner) {
        final String _sql = "SELECT COUNT(*) FROM ChatMessage WHERE appPackageName = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (owner == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, owner);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * One sender's direct messages, newest first, one page at a time: limit 20 with offset 40
     * gives the 41st to 60th newest, and an offset past the end gives an empty list.
     */
    @Override
    public List<ChatMessage> findPage(final String pair, final String owner, final int limit, final int offset) {
        final String _sql = "SELECT * FROM ChatMessage WHERE senderName = ? AND appPackageName = ? AND groupName IS NULL ORDER BY timeStamp DESC LIMIT ? OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        if (pair == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, pair);
        }
        if (owner == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, owner);
        }
        // limit binds the third placeholder and offset the fourth, matching LIMIT ? OFFSET ?.
        _statement.bindLong(3, limit);
        _statement.bindLong(4, offset);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_appChat4ChatMessage(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Group counterpart of findPage: a page of one group's rows in a package, newest first; a null
     * pair returns an empty list.
     */
    @Override
    public List<ChatMessage> findRange(final String pair, final String owner, final int limit, final int offset) {
        final String _sql = "SELECT * FROM ChatMessage WHERE groupName = ? AND appPackageName = ? ORDER BY timeStamp DESC LIMIT ? OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        if (pair == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, pair);
        }
        if (owner == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, owner);
        }
        _statement.bindLong(3, limit);
        _statement.bindLong(4, offset);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_appChat4ChatMessage(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Every row of one package, direct and group messages mixed, oldest first.
     */
    @Override
    public List<ChatMessage> findAllByOwner(final String owner) {
        final String _sql = "SELECT * FROM ChatMessage WHERE appPackageName = ? ORDER BY timeStamp";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (owner == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, owner);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_appChat4ChatMessage(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The newest direct message from a sender in a package, found by sorting newest first and
     * keeping one row.
     */
    @Override
    public ChatMessage findLatestByKey(final String pair, final String owner) {
        final String _sql = "SELECT * FROM ChatMessage WHERE senderName = ? AND appPackageName = ? AND groupName IS NULL ORDER BY timeStamp DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (pair == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, pair);
        }
        if (owner == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, owner);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final ChatMessage _result;
            if (_cursor.moveToFirst()) {
                _result = __entityCursorConverter_appChat4ChatMessage(_cursor);
            } else {
                // No match returns null rather than an empty message, so callers must check.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Only ids, oldest first. Unlike countForPair there is no groupName filter, so the sender's
     * messages in groups are included too.
     */
    @Override
    public List<String> findAllForPair(final String pair, final String owner) {
        final String _sql = "SELECT id FROM ChatMessage WHERE senderName = ? AND appPackageName = ? ORDER BY timeStamp";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (pair == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, pair);
        }
        if (owner == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, owner);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Newest row of each group chat per package. With a single MAX aggregate, SQLite takes the
     * bare columns from the row that holds the maximum, so each emitted ChatMessage is that
     * group's latest message.
     */
    @Override
    public Flow<List<ChatMessage>> observeCount() {
        final String _sql = "SELECT *, MAX(timeStamp) FROM ChatMessage WHERE groupName IS NOT NULL GROUP BY groupName, appPackageName";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

        return CoroutinesRoom.createFlow(__db, false, new String[]{"ChatMessage"}, new Callable<List<ChatMessage>>() {
            @Override
            public List<ChatMessage> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(__entityCursorConverter_appChat4ChatMessage(_cursor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Each package that has at least one row, listed once.
     */
    @Override
    public List<String> listAll() {
        final String _sql = "SELECT DISTINCT appPackageName FROM ChatMessage";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes rows older than timestamp in every package listed in ids. An empty list gives IN (),
     * which SQLite accepts and which matches nothing.
     */
    @Override
    public void updateAllIds(final long timestamp, final List<String> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM ChatMessage WHERE timeStamp < ? AND appPackageName IN (");
        final int _inputSize = ids.size();
        // One comma-separated placeholder per package, so three packages give IN (?,?,?);
        // timestamp then binds at 1 and the packages from 2 on.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        __db.assertNotSuspendingTransaction();
        // The SQL text changes with the list size, so the statement is compiled on each call
        // instead of shared.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        _stmt.bindLong(1, timestamp);
        int _argIndex = 2;
        for (String _item : ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Ids of the rows that carry a stored picture, that is whose bitmapString is set.
     */
    @Override
    public List<String> listEverything() {
        final String _sql = "SELECT id FROM ChatMessage WHERE bitmapString IS NOT NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Removes the row whose id is pair, then inserts message, in one transaction: if either step
     * fails both roll back, so the old row is not lost without the new one taking its place.
     */
    @Override
    public void saveFor(final String pair, final ChatMessage message) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // deleteByIds opens its own transaction, which nests inside this one, so nothing is
            // committed before endTransaction below.
            deleteByIds(Collections.singletonList(pair));
            // If message's id differs from pair, the pair row is gone and a new row is added; with
            // the same id the replace insert would overwrite it anyway.
            __insertionAdapterOfChatMessage.insert(message);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * A single replace insert in its own transaction; an existing row with the same id is
     * overwritten.
     */
    @Override
    public void save(final ChatMessage message) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfChatMessage.insert(message);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Newest direct message of each sender per package, as a Flow; observeCount is the group
     * counterpart. GROUP BY puts all NULL sender names of a package into one group.
     */
    @Override
    public Flow<List<ChatMessage>> observeAll() {
        final String _sql = "SELECT *, MAX(timeStamp) FROM ChatMessage WHERE groupName IS NULL GROUP BY senderName, appPackageName";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

        return CoroutinesRoom.createFlow(__db, false, new String[]{"ChatMessage"}, new Callable<List<ChatMessage>>() {
            @Override
            public List<ChatMessage> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(__entityCursorConverter_appChat4ChatMessage(_cursor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Counts the rows with this id, whether or not they carry a picture, unlike existsByKey.
     */
    @Override
    public int countById(final String id) {
        final String _sql = "SELECT COUNT(*) FROM ChatMessage WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The id of the row at that offset, counted from 0, or null when index is at or past the row
     * count.
     */
    @Override
    public String lookupByIndex(final int index) {
        final String _sql = "SELECT id FROM ChatMessage LIMIT 1 OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, index);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Rows never marked as hashed, across all packages; countMatching(owner) counts them per
     * package.
     */
    @Override
    public List<ChatMessage> listPending() {
        final String _sql = "SELECT * FROM ChatMessage WHERE isIdHashed IS NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_appChat4ChatMessage(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Every row of the table at once, with no ORDER BY.
     */
    @Override
    public List<ChatMessage> findAll() {
        final String _sql = "SELECT * FROM ChatMessage";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_appChat4ChatMessage(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns how many rows were deleted; ids not in the table add nothing. Same SQL as
     * deleteByIds, which discards the count.
     */
    @Override
    public int deleteAll(final List<String> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM ChatMessage WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Rows for the given ids, oldest first; ids not found are skipped, so the result can be
     * shorter than the input.
     */
    @Override
    public List<ChatMessage> findAllByIds(final List<String> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM ChatMessage WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append(" ORDER BY timeStamp");
        final String _sql = _stringBuilder.toString();
        // One argument per id and no others, so the pooled query is sized to the list.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_appChat4ChatMessage(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Newest row of a group in a package, or null when the group has none.
     */
    @Override
    public ChatMessage findOneByKeys(final String pair, final String owner) {
        final String _sql = "SELECT * FROM ChatMessage WHERE groupName = ? AND appPackageName = ? ORDER BY timeStamp DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (pair == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, pair);
        }
        if (owner == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, owner);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final ChatMessage _result;
            if (_cursor.moveToFirst()) {
                _result = __entityCursorConverter_appChat4ChatMessage(_cursor);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The package name stored on the row with this id, or null when no row has it.
     */
    @Override
    public String lookupLabel(final String pair) {
        final String _sql = "SELECT appPackageName FROM ChatMessage WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (pair == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, pair);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the rowid of the inserted row.
     */
    @Override
    public long insertEntry(final ChatMessage message) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfChatMessage_1.insertAndReturnId(message);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * True only when the row exists and holds a picture; a row without bitmapString reads as
     * false.
     */
    @Override
    public boolean existsByKey(final String key) {
        final String _sql = "SELECT EXISTS(SELECT 1 FROM ChatMessage WHERE id = ? AND bitmapString IS NOT NULL)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (key == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            if (_cursor.moveToFirst()) {
                // EXISTS yields 1 or 0, turned into a boolean here.
                _result = _cursor.getInt(0) != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * All of one sender's direct messages in a package, oldest first; same query as listByKeys.
     */
    @Override
    public List<ChatMessage> listSince(final String pair, final String owner) {
        final String _sql = "SELECT * FROM ChatMessage WHERE senderName = ? AND appPackageName = ? AND groupName IS NULL ORDER BY timeStamp";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (pair == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, pair);
        }
        if (owner == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, owner);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_appChat4ChatMessage(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Rows in the whole table.
     */
    @Override
    public int countAll() {
        final String _sql = "SELECT COUNT(*) FROM ChatMessage";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * observeCount limited to one package: the newest row of each group in it, reemitted after
     * each table change.
     */
    @Override
    public Flow<List<ChatMessage>> observeByOwner(final String owner) {
        final String _sql = "SELECT *, MAX(timeStamp) FROM ChatMessage WHERE groupName IS NOT NULL AND appPackageName = ? GROUP BY groupName, appPackageName";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (owner == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, owner);
        }
        return CoroutinesRoom.createFlow(__db, false, new String[]{"ChatMessage"}, new Callable<List<ChatMessage>>() {
            @Override
            public List<ChatMessage> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(__entityCursorConverter_appChat4ChatMessage(_cursor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * observeAll limited to one package: the newest direct message of each sender in it.
     */
    @Override
    public Flow<List<ChatMessage>> observeByKey(final String owner) {
        final String _sql = "SELECT *, MAX(timeStamp) FROM ChatMessage WHERE groupName IS NULL AND appPackageName = ? GROUP BY senderName, appPackageName";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (owner == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, owner);
        }
        return CoroutinesRoom.createFlow(__db, false, new String[]{"ChatMessage"}, new Callable<List<ChatMessage>>() {
            @Override
            public List<ChatMessage> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(__entityCursorConverter_appChat4ChatMessage(_cursor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * The row with this id, or null; LIMIT 1 stops at the first match.
     */
    @Override
    public ChatMessage findEntity(final String id) {
        final String _sql = "SELECT * FROM ChatMessage WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final ChatMessage _result;
            if (_cursor.moveToFirst()) {
                _result = __entityCursorConverter_appChat4ChatMessage(_cursor);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Flow form of countForPair: one sender's direct-message count, rerun after each table change.
     */
    @Override
    public Flow<Integer> observeMatching(final String pair, final String owner) {
        final String _sql = "SELECT COUNT(*) FROM ChatMessage WHERE senderName = ? AND appPackageName = ? AND groupName IS NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (pair == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, pair);
        }
        if (owner == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, owner);
        }
        return CoroutinesRoom.createFlow(__db, false, new String[]{"ChatMessage"}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _result;
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0);
                    } else {
                        _result = 0;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the number of rows changed: 1 when a row has the entity's id, 0 otherwise.
     */
    @Override
    public int updateEntry(final ChatMessage message) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final int _total = __updateAdapterOfChatMessage.handle(message);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The whole table oldest first, reemitted after every ChatMessage change; each emission reads
     * every row.
     */
    @Override
    public Flow<List<ChatMessage>> observeRows() {
        final String _sql = "SELECT * FROM ChatMessage ORDER BY timeStamp";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

        return CoroutinesRoom.createFlow(__db, false, new String[]{"ChatMessage"}, new Callable<List<ChatMessage>>() {
            @Override
            public List<ChatMessage> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(__entityCursorConverter_appChat4ChatMessage(_cursor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Same query as findAllForKeys: one group's rows, oldest first.
     */
    @Override
    public List<ChatMessage> listMatching(final String pair, final String owner) {
        final String _sql = "SELECT * FROM ChatMessage WHERE groupName = ? AND appPackageName = ? ORDER BY timeStamp";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (pair == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, pair);
        }
        if (owner == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, owner);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_appChat4ChatMessage(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the id at position field among a package's rows, where the id argument binds
     * appPackageName, or null past the end. In SQLite NULLs sort last under DESC, so the order is
     * hashed rows, then 0 rows, then never-hashed rows: with 3 hashed and 5 never-hashed rows,
     * field 3 gives the first never-hashed one.
     */
    @Override
    public String readField(final String id, final int field) {
        // Hashed rows first, each group by rowid: a hashed copy joins the first group, so the rows
        // not yet visited keep their offsets.
        final String _sql = "SELECT id FROM ChatMessage WHERE appPackageName = ? ORDER BY isIdHashed DESC, rowid LIMIT 1 OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // field is the OFFSET, counted from 0.
        _statement.bindLong(2, field);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same query as listSince: one sender's direct messages, oldest first.
     */
    @Override
    public List<ChatMessage> listByKeys(final String pair, final String owner) {
        final String _sql = "SELECT * FROM ChatMessage WHERE senderName = ? AND appPackageName = ? AND groupName IS NULL ORDER BY timeStamp";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (pair == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, pair);
        }
        if (owner == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, owner);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_appChat4ChatMessage(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes the rows with these ids without returning a count; saveFor calls it inside its own
     * transaction.
     */
    @Override
    public void deleteByIds(final List<String> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM ChatMessage WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Every row of a package; same query as countOwned.
     */
    @Override
    public int countByOwner(final String owner) {
        final String _sql = "SELECT COUNT(*) FROM ChatMessage WHERE appPackageName = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (owner == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, owner);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Blocking one-shot read of what observeCount emits: the newest row of each group per package.
     */
    @Override
    public List<ChatMessage> findNewest() {
        final String _sql = "SELECT *, MAX(timeStamp) FROM ChatMessage WHERE groupName IS NOT NULL GROUP BY groupName, appPackageName";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_appChat4ChatMessage(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * pair binds appPackageName, so every row of that package is removed; a null pair matches
     * nothing.
     */
    @Override
    public void deleteByPair(final String pair) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPair.acquire();
        if (pair == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, pair);
        }
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteByPair.release(_stmt);
        }
    }

    /**
     * Distinct sender names in a package, including senders seen only in groups; rows with a NULL
     * sender give one null entry.
     */
    @Override
    public List<String> listByOwnerName(final String owner) {
        final String _sql = "SELECT DISTINCT senderName FROM ChatMessage WHERE appPackageName = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (owner == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, owner);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Maps the current cursor row to a ChatMessage. Columns are looked up by name, so extra
     * columns such as MAX(timeStamp) are ignored.
     */
    private ChatMessage __entityCursorConverter_appChat4ChatMessage(final Cursor _cursor) {
        // Indexes are looked up again for each row, and getColumnIndexOrThrow throws if a query
        // lacks a column, so every row query here must select all eight.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfAppPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "appPackageName");
        final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
        final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "messageBody");
        final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
        final int _cursorIndexOfBitmapString = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmapString");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
        final int _cursorIndexOfIsIdHashed = CursorUtil.getColumnIndexOrThrow(_cursor, "isIdHashed");
        // id and appPackageName are read with no NULL check, matching how the adapters bind them.
        final String _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpAppPackageName = _cursor.getString(_cursorIndexOfAppPackageName);
        final String _tmpSenderName = _cursor.isNull(_cursorIndexOfSenderName) ? null : _cursor.getString(_cursorIndexOfSenderName);
        final String _tmpMessageBody = _cursor.isNull(_cursorIndexOfMessageBody) ? null : _cursor.getString(_cursorIndexOfMessageBody);
        final long _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final String _tmpBitmapString = _cursor.isNull(_cursorIndexOfBitmapString) ? null : _cursor.getString(_cursorIndexOfBitmapString);
        final String _tmpGroupName = _cursor.isNull(_cursorIndexOfGroupName) ? null : _cursor.getString(_cursorIndexOfGroupName);
        final Boolean _tmpIsIdHashed;
        // NULL stays null, 0 becomes false and any other integer true, the reverse of the
        // adapters' binding.
        if (_cursor.isNull(_cursorIndexOfIsIdHashed)) {
            _tmpIsIdHashed = null;
        } else {
            _tmpIsIdHashed = _cursor.getInt(_cursorIndexOfIsIdHashed) != 0;
        }
        // The constructor takes the values in table column order.
        return new ChatMessage(_tmpId, _tmpAppPackageName, _tmpSenderName, _tmpMessageBody, _tmpTimeStamp, _tmpBitmapString, _tmpGroupName, _tmpIsIdHashed);
    }
}
