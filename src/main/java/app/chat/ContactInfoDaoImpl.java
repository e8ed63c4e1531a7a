/*
 * Implements ContactInfoDao over Room for ContactInfo rows. Each row has a key, a sender, a
 * package, an optional group, four flags and a list of hidden message ids. Writes go through a
 * prepared insert adapter or one of two shared delete statements, each in its own transaction.
 * Blocking reads map the first cursor row into a ContactInfo. The observe methods return Flows
 * that re-run their query whenever the ContactInfo table changes. Flags are stored as 0/1 integers
 * and the id list as a string; both reads and writes convert them through a RoomTypeConverters
 * instance obtained lazily by getConverters.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat4.ContactInfo;

import com.taldelia.nobluetick.core.shared.data.database.core.RoomTypeConverters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

public final class ContactInfoDaoImpl implements ContactInfoDao {
    /**
     * Null until getConverters first runs; every use in this class reads it through that method,
     * never the field directly.
     */
    public RoomTypeConverters converters;
    /**
     * Database behind every statement, adapter and Flow in this class.
     */
    public final RoomDatabase __db;
    /**
     * Shared compiled statements: acquire hands one out and release must follow. While one is
     * still held, a later acquire compiles a separate statement instead of reusing it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteBySender;
    public final SharedSQLiteStatement __preparedStmtOfDeleteByGroup;
    /**
     * Used by upsert; binds all nine columns of one entity per insert.
     */
    public final EntityInsertionAdapter<ContactInfo> __insertionAdapterOfContactInfo;
    /**
     * Issues an UPDATE OR REPLACE for one entity, matching the existing row by its key.
     */
    public final EntityDeletionOrUpdateAdapter<ContactInfo> __updateAdapterOfContactInfo;

    /**
     * Lists RoomTypeConverters so the database is built with an instance that getConverters can
     * look up.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Arrays.asList(RoomTypeConverters.class);
    }

    // Fetched from the database once and cached.
    public final synchronized RoomTypeConverters getConverters() {
        // Because the method is synchronized, the null check and the assignment run together.
        // Concurrent first calls therefore fetch and store a single instance.
        if (converters == null) {
            converters = __db.getTypeConverter(RoomTypeConverters.class);
        }
        return converters;
    }

    public ContactInfoDaoImpl(RoomDatabase db) {
        __db = db;
        __insertionAdapterOfContactInfo = new EntityInsertionAdapter<ContactInfo>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes upsert an insert-or-overwrite: a row clashing on a unique
                // constraint is removed and this one is written in its place. The column order
                // fixes bind indexes 1 to 9.
                return "INSERT OR REPLACE INTO `ContactInfo` (`senderName`,`packageName`,`groupName`,`isNotificationMuted`,`isRemoveOriginalChatAppNotification`,`isMessagesLocked`,`specificHiddenMessagesIdsList`,`isPinned`,`key`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

                    @Override
                    public void bind(SupportSQLiteStatement stmt,
                            ContactInfo value) {
                stmt.bindString(1, value.getSenderName());
                stmt.bindString(2, value.getPackageName());
                // A missing group is bound as SQL NULL. That marks a sender-level row, which the
                // IS NULL queries below select.
                if (value.getGroupName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getGroupName());
                }
                // Flags are stored as integers: true binds 1 and false binds 0. The read paths
                // turn any nonzero value back into true.
                final int _tmp = value.isNotificationMuted() ? 1 : 0;
                stmt.bindLong(4, _tmp);
                final int _tmp_1 = value.isRemoveOriginalChatAppNotification() ? 1 : 0;
                stmt.bindLong(5, _tmp_1);
                final int _tmp_2 = value.isMessagesLocked() ? 1 : 0;
                stmt.bindLong(6, _tmp_2);
                // The hidden-message id list is flattened to a single string column by the
                // converter; stringToList reverses it on each read.
                final String _tmp_3 = getConverters().listToString(value.getSpecificHiddenMessagesIdsList());
                stmt.bindString(7, _tmp_3);
                final int _tmp_4 = value.isPinned() ? 1 : 0;
                stmt.bindLong(8, _tmp_4);
                stmt.bindString(9, value.getKey());
            }
        };
        __updateAdapterOfContactInfo = new EntityDeletionOrUpdateAdapter<ContactInfo>(__db) {
            @Override
            public String createQuery() {
                // Every column, key included, is rewritten. OR REPLACE deletes any other row that
                // the new values would clash with on a unique constraint.
                return "UPDATE OR REPLACE `ContactInfo` SET `senderName` = ?,`packageName` = ?,`groupName` = ?,`isNotificationMuted` = ?,`isRemoveOriginalChatAppNotification` = ?,`isMessagesLocked` = ?,`specificHiddenMessagesIdsList` = ?,`isPinned` = ?,`key` = ? WHERE `key` = ?";
            }

                    @Override
                    public void bind(SupportSQLiteStatement stmt,
                            ContactInfo value) {
                stmt.bindString(1, value.getSenderName());
                stmt.bindString(2, value.getPackageName());
                if (value.getGroupName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getGroupName());
                }
                final int _tmp = value.isNotificationMuted() ? 1 : 0;
                stmt.bindLong(4, _tmp);
                final int _tmp_1 = value.isRemoveOriginalChatAppNotification() ? 1 : 0;
                stmt.bindLong(5, _tmp_1);
                final int _tmp_2 = value.isMessagesLocked() ? 1 : 0;
                stmt.bindLong(6, _tmp_2);
                final String _tmp_3 = getConverters().listToString(value.getSpecificHiddenMessagesIdsList());
                stmt.bindString(7, _tmp_3);
                final int _tmp_4 = value.isPinned() ? 1 : 0;
                stmt.bindLong(8, _tmp_4);
                stmt.bindString(9, value.getKey());
                // The tenth parameter is the WHERE key. Binding the same key as column 9 finds the
                // row and leaves its key unchanged.
                stmt.bindString(10, value.getKey());
            }
        };
        __preparedStmtOfDeleteBySender = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes only the sender-level row (groupName IS NULL) for this sender and
                // package; group rows with the same sender stay.
                final String _query = "\n            DELETE FROM ContactInfo WHERE groupName IS NULL AND\n            senderName = ? AND packageName = ?\n        ";
                return _query;
            }
        };
        __preparedStmtOfDeleteByGroup = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row of this group in this package whatever its senderName, because
                // the sender is not part of the filter.
                final String _query = "\n        DELETE FROM ContactInfo WHERE groupName IS NOT NULL AND\n        groupName = ? AND packageName = ? \n    ";
                return _query;
            }
        };
    }

    @Override
    public void upsert(final ContactInfo contactInfo) {
        // Blocking single-row write in its own transaction; an exception before
        // setTransactionSuccessful rolls it back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfContactInfo.insert(contactInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteBySender(final String senderName, final String packageName) {
        __db.assertNotSuspendingTransaction();
        // The statement is bound before the transaction starts. The outer finally returns it to
        // the shared slot even if beginTransaction or the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySender.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, senderName);
        _argIndex = 2;
        _stmt.bindString(_argIndex, packageName);
        try {
            __db.beginTransaction();
            try {
                // The count of deleted rows is discarded, so deleting nothing is not an error.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteBySender.release(_stmt);
        }
    }

    @Override
    public void deleteByGroup(final String groupName, final String packageName) {
        __db.assertNotSuspendingTransaction();
        // Same acquire, bind, transact and release order as deleteBySender, with groupName in slot
        // 1 and packageName in slot 2.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGroup.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, groupName);
        _argIndex = 2;
        _stmt.bindString(_argIndex, packageName);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteByGroup.release(_stmt);
        }
    }

    @Override
    public ContactInfo findOne(final String senderName, final String packageName,
            final String groupName) {
        // Filters on sender, package and group together; LIMIT 1 means at most one row is mapped.
        final String _sql = "\n        SELECT * FROM ContactInfo WHERE \n        senderName = ? AND \n        packageName = ? AND \n        groupName = ?\n        LIMIT 1\n    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindString(_argIndex, senderName);
        _argIndex = 2;
        _statement.bindString(_argIndex, packageName);
        _argIndex = 3;
        // A null groupName is bound as SQL NULL rather than as a string.
        if (groupName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // With SELECT *, column positions are looked up by name; getColumnIndexOrThrow throws
            // if the table lacks any of the nine columns.
            final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfIsNotificationMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotificationMuted");
            final int _cursorIndexOfIsRemoveOriginalChatAppNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoveOriginalChatAppNotification");
            final int _cursorIndexOfIsMessagesLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessagesLocked");
            final int _cursorIndexOfSpecificHiddenMessagesIdsList = CursorUtil.getColumnIndexOrThrow(_cursor, "specificHiddenMessagesIdsList");
            final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final ContactInfo _result;
            // With no row the result is null. Otherwise each column is read and the ContactInfo is
            // built in the same field order the insert adapter binds.
            if (_cursor.moveToFirst()) {
                final String _tmpSenderName;
                _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
                final String _tmpPackageName;
                _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                final String _tmpGroupName;
                // A NULL group column becomes a null groupName, the marker of a sender-level row.
                if (_cursor.isNull(_cursorIndexOfGroupName)) {
                    _tmpGroupName = null;
                } else {
                    _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                }
                final boolean _tmpIsNotificationMuted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNotificationMuted);
                _tmpIsNotificationMuted = _tmp != 0;
                final boolean _tmpIsRemoveOriginalChatAppNotification;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemoveOriginalChatAppNotification);
                _tmpIsRemoveOriginalChatAppNotification = _tmp_1 != 0;
                final boolean _tmpIsMessagesLocked;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsMessagesLocked);
                _tmpIsMessagesLocked = _tmp_2 != 0;
                final List<String> _tmpSpecificHiddenMessagesIdsList;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfSpecificHiddenMessagesIdsList);
                // Decodes the stored string back into the list of hidden message ids.
                _tmpSpecificHiddenMessagesIdsList = getConverters().stringToList(_tmp_3);
                final boolean _tmpIsPinned;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsPinned);
                _tmpIsPinned = _tmp_4 != 0;
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                _result = new ContactInfo(_tmpSenderName,_tmpPackageName,_tmpGroupName,_tmpIsNotificationMuted,_tmpIsRemoveOriginalChatAppNotification,_tmpIsMessagesLocked,_tmpSpecificHiddenMessagesIdsList,_tmpIsPinned,_tmpKey);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Cursor and pooled statement are released even if mapping a column throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Flow<List<ContactInfo>> getAll() {
        // The statement is acquired once per getAll call and reused on every re-run of the Flow,
        // so it is released in finalize rather than after each query.
        final String _sql = "SELECT * FROM ContactInfo";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // createFlow re-runs the Callable each time Room marks the ContactInfo table as changed,
        // emitting a fresh list each time. Passing false means the query runs outside a
        // transaction.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"ContactInfo"}, new Callable<List<ContactInfo>>() {
            @Override
            public List<ContactInfo> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
                    final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
                    final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                    final int _cursorIndexOfIsNotificationMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotificationMuted");
                    final int _cursorIndexOfIsRemoveOriginalChatAppNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoveOriginalChatAppNotification");
                    final int _cursorIndexOfIsMessagesLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessagesLocked");
                    final int _cursorIndexOfSpecificHiddenMessagesIdsList = CursorUtil.getColumnIndexOrThrow(_cursor, "specificHiddenMessagesIdsList");
                    final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
                    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
                    // Sized to the row count; an empty table yields an empty list, not null.
                    final List<ContactInfo> _result = new ArrayList<ContactInfo>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row
                    // exactly once.
                    while (_cursor.moveToNext()) {
                        final ContactInfo _item;
                        final String _tmpSenderName;
                        _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
                        final String _tmpPackageName;
                        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                        final String _tmpGroupName;
                        if (_cursor.isNull(_cursorIndexOfGroupName)) {
                            _tmpGroupName = null;
                        } else {
                            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                        }
                        final boolean _tmpIsNotificationMuted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsNotificationMuted);
                        _tmpIsNotificationMuted = _tmp != 0;
                        final boolean _tmpIsRemoveOriginalChatAppNotification;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemoveOriginalChatAppNotification);
                        _tmpIsRemoveOriginalChatAppNotification = _tmp_1 != 0;
                        final boolean _tmpIsMessagesLocked;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsMessagesLocked);
                        _tmpIsMessagesLocked = _tmp_2 != 0;
                        final List<String> _tmpSpecificHiddenMessagesIdsList;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfSpecificHiddenMessagesIdsList);
                        _tmpSpecificHiddenMessagesIdsList = getConverters().stringToList(_tmp_3);
                        final boolean _tmpIsPinned;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsPinned);
                        _tmpIsPinned = _tmp_4 != 0;
                        final String _tmpKey;
                        _tmpKey = _cursor.getString(_cursorIndexOfKey);
                        _item = new ContactInfo(_tmpSenderName,_tmpPackageName,_tmpGroupName,_tmpIsNotificationMuted,_tmpIsRemoveOriginalChatAppNotification,_tmpIsMessagesLocked,_tmpSpecificHiddenMessagesIdsList,_tmpIsPinned,_tmpKey);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed after each run; the statement stays open for the
                    // next emission.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Runs when the Callable is garbage collected, the one point where the shared
                // statement goes back to the pool.
                _statement.release();
            }
        });
    }

    @Override
    public Flow<List<ContactInfo>> observeLocked() {
        // Matches the 1 that the adapters write for a true isMessagesLocked flag.
        final String _sql = "SELECT * FROM ContactInfo WHERE isMessagesLocked = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"ContactInfo"}, new Callable<List<ContactInfo>>() {
            @Override
            public List<ContactInfo> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
                    final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
                    final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                    final int _cursorIndexOfIsNotificationMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotificationMuted");
                    final int _cursorIndexOfIsRemoveOriginalChatAppNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoveOriginalChatAppNotification");
                    final int _cursorIndexOfIsMessagesLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessagesLocked");
                    final int _cursorIndexOfSpecificHiddenMessagesIdsList = CursorUtil.getColumnIndexOrThrow(_cursor, "specificHiddenMessagesIdsList");
                    final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
                    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
                    // Same mapping as getAll, applied only to the locked rows.
                    final List<ContactInfo> _result = new ArrayList<ContactInfo>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ContactInfo _item;
                        final String _tmpSenderName;
                        _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
                        final String _tmpPackageName;
                        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                        final String _tmpGroupName;
                        if (_cursor.isNull(_cursorIndexOfGroupName)) {
                            _tmpGroupName = null;
                        } else {
                            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                        }
                        final boolean _tmpIsNotificationMuted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsNotificationMuted);
                        _tmpIsNotificationMuted = _tmp != 0;
                        final boolean _tmpIsRemoveOriginalChatAppNotification;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemoveOriginalChatAppNotification);
                        _tmpIsRemoveOriginalChatAppNotification = _tmp_1 != 0;
                        final boolean _tmpIsMessagesLocked;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsMessagesLocked);
                        _tmpIsMessagesLocked = _tmp_2 != 0;
                        final List<String> _tmpSpecificHiddenMessagesIdsList;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfSpecificHiddenMessagesIdsList);
                        _tmpSpecificHiddenMessagesIdsList = getConverters().stringToList(_tmp_3);
                        final boolean _tmpIsPinned;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsPinned);
                        _tmpIsPinned = _tmp_4 != 0;
                        final String _tmpKey;
                        _tmpKey = _cursor.getString(_cursorIndexOfKey);
                        _item = new ContactInfo(_tmpSenderName,_tmpPackageName,_tmpGroupName,_tmpIsNotificationMuted,_tmpIsRemoveOriginalChatAppNotification,_tmpIsMessagesLocked,_tmpSpecificHiddenMessagesIdsList,_tmpIsPinned,_tmpKey);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Releases the statement once the Flow's Callable is collected, as in getAll.
                _statement.release();
            }
        });
    }

    @Override
    public Flow<Boolean> observeAnyLocked() {
        // COUNT(*) > 0 produces exactly one row holding 1 or 0. For example, two locked rows give
        // 1 and so true; no locked rows give 0 and so false.
        final String _sql = "SELECT COUNT (*) > 0 FROM ContactInfo WHERE isMessagesLocked = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"ContactInfo"}, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Boolean _result;
                    if (_cursor.moveToFirst()) {
                        final int _tmp;
                        _tmp = _cursor.getInt(0);
                        // The else branch is only a fallback, since the aggregate always returns a
                        // row.
                        _result = _tmp != 0;
                    } else {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flow<Boolean> observeMutedForGroup(final String senderName, final String packageName,
            final String groupName) {
        // The Flow emits null when no row matches, otherwise the stored mute flag. Room re-queries
        // on any ContactInfo change, even when this row is untouched, so collectors may see the
        // same value again.
        final String _sql = "\n            SELECT isNotificationMuted FROM ContactInfo WHERE\n            senderName = ? AND\n            packageName = ? AND\n            groupName = ?\n            LIMIT 1\n        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindString(_argIndex, senderName);
        _argIndex = 2;
        _statement.bindString(_argIndex, packageName);
        _argIndex = 3;
        // A null groupName is bound as SQL NULL.
        if (groupName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupName);
        }
        return CoroutinesRoom.createFlow(__db, false, new String[]{"ContactInfo"}, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Boolean _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        // Three outcomes: null for a NULL column, true for any nonzero value,
                        // false for 0.
                        _result = _tmp == null ? null : _tmp != 0;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flow<Boolean> observeMutedStrict(final String senderName, final String packageName,
            final String groupName) {
        // Same query as observeMutedForGroup, but groupName goes straight to bindString with no
        // null branch.
        final String _sql = "\n            SELECT isNotificationMuted FROM ContactInfo WHERE\n            senderName = ? AND\n            packageName = ? AND\n            groupName = ?\n            LIMIT 1\n        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindString(_argIndex, senderName);
        _argIndex = 2;
        _statement.bindString(_argIndex, packageName);
        _argIndex = 3;
        _statement.bindString(_argIndex, groupName);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"ContactInfo"}, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Boolean _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp == null ? null : _tmp != 0;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flow<Boolean> observeMutedBySender(final String senderName, final String packageName) {
        // Considers only the sender-level row, whose groupName is NULL, for this sender and
        // package.
        final String _sql = "SELECT isNotificationMuted FROM ContactInfo WHERE \n            groupName IS NULL AND \n        senderName = ? AND \n        packageName = ?\n        LIMIT 1\n        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, senderName);
        _argIndex = 2;
        _statement.bindString(_argIndex, packageName);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"ContactInfo"}, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Boolean _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        // Null when the column is NULL or, by the else branch, when the sender has
                        // no such row.
                        _result = _tmp == null ? null : _tmp != 0;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flow<Boolean> observeRemoveOriginal(final String senderName, final String packageName) {
        // Reads the remove-original flag of the sender-level row. The Flow emits null when the
        // sender has no such row in this package.
        final String _sql = "SELECT isRemoveOriginalChatAppNotification FROM ContactInfo WHERE\n            groupName IS NULL AND\n            senderName = ? AND\n            packageName = ?\n            LIMIT 1\n        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, senderName);
        _argIndex = 2;
        _statement.bindString(_argIndex, packageName);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"ContactInfo"}, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Boolean _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp == null ? null : _tmp != 0;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public ContactInfo findBySender(final String senderName, final String packageName) {
        // groupName IS NULL picks the sender-level row, the same row deleteBySender removes.
        final String _sql = "\n        SELECT * FROM ContactInfo WHERE\n        senderName=? AND\n        packageName= ? AND\n        groupName IS NULL\n        LIMIT 1\n    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, senderName);
        _argIndex = 2;
        _statement.bindString(_argIndex, packageName);
        // Blocking query, so it fails fast inside a coroutine-based transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfIsNotificationMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotificationMuted");
            final int _cursorIndexOfIsRemoveOriginalChatAppNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoveOriginalChatAppNotification");
            final int _cursorIndexOfIsMessagesLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessagesLocked");
            final int _cursorIndexOfSpecificHiddenMessagesIdsList = CursorUtil.getColumnIndexOrThrow(_cursor, "specificHiddenMessagesIdsList");
            final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final ContactInfo _result;
            // Maps the first row as findOne does; no match returns null.
            if (_cursor.moveToFirst()) {
                final String _tmpSenderName;
                _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
                final String _tmpPackageName;
                _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                final String _tmpGroupName;
                if (_cursor.isNull(_cursorIndexOfGroupName)) {
                    _tmpGroupName = null;
                } else {
                    _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                }
                final boolean _tmpIsNotificationMuted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNotificationMuted);
                _tmpIsNotificationMuted = _tmp != 0;
                final boolean _tmpIsRemoveOriginalChatAppNotification;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemoveOriginalChatAppNotification);
                _tmpIsRemoveOriginalChatAppNotification = _tmp_1 != 0;
                final boolean _tmpIsMessagesLocked;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsMessagesLocked);
                _tmpIsMessagesLocked = _tmp_2 != 0;
                final List<String> _tmpSpecificHiddenMessagesIdsList;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfSpecificHiddenMessagesIdsList);
                _tmpSpecificHiddenMessagesIdsList = getConverters().stringToList(_tmp_3);
                final boolean _tmpIsPinned;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsPinned);
                _tmpIsPinned = _tmp_4 != 0;
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                _result = new ContactInfo(_tmpSenderName,_tmpPackageName,_tmpGroupName,_tmpIsNotificationMuted,_tmpIsRemoveOriginalChatAppNotification,_tmpIsMessagesLocked,_tmpSpecificHiddenMessagesIdsList,_tmpIsPinned,_tmpKey);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Cursor and pooled statement are released even when mapping fails.
            _cursor.close();
            _statement.release();
        }
    }
}
