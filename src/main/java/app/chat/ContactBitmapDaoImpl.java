/*
 * Implements ContactBitmapDao on a Room database with one insert and four read queries. The insert
 * replaces any row it clashes with. Each read binds its arguments, opens a cursor and maps the
 * first row. Sender lookups require groupName IS NULL and group lookups require a non-NULL
 * groupName equal to the argument, so a sender's bitmap and a group's bitmap for the same sender
 * and pack are kept apart. Every read closes its cursor and releases its pooled statement in a
 * finally block.
 */
package app.chat;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat4.ContactBitmapData;

import java.util.Collections;
import java.util.List;

public final class ContactBitmapDaoImpl implements ContactBitmapDao {
    /**
     * Database that every query and transaction here runs against; the insertion adapter is built
     * on it too.
     */
    public final RoomDatabase __db;
    /**
     * Built once in the constructor and reused for every insert; it compiles the INSERT and binds
     * one entity per call.
     */
    public final EntityInsertionAdapter<ContactBitmapData> __insertionAdapterOfContactBitmapData;

    public ContactBitmapDaoImpl(RoomDatabase db) {
        __db = db;
        __insertionAdapterOfContactBitmapData = new EntityInsertionAdapter<ContactBitmapData>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes on a unique constraint be deleted and
                // rewritten instead of failing. The column order fixes bind indexes 1 to 5 below.
                return "INSERT OR REPLACE INTO `ContactBitmapData` (`senderName`,`packName`,`groupName`,`bitmapString`,`id`) VALUES (?,?,?,?,?)";
            }

                    @Override
                    public void bind(SupportSQLiteStatement stmt,
                            ContactBitmapData value) {
                stmt.bindString(1, value.getSenderName());
                stmt.bindString(2, value.getPackName());
                // groupName is the only column that may be bound as SQL NULL. A NULL group marks a
                // sender-level row, which getBitmapForSender selects with IS NULL.
                if (value.getGroupName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getGroupName());
                }
                stmt.bindString(4, value.getBitmapString());
                stmt.bindString(5, value.getId());
            }
        };
    }

    /**
     * Every column here is a plain string, so this DAO asks Room for no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final ContactBitmapData contactBitmap) {
        // Fails fast if the caller is inside a coroutine-based transaction, where this blocking
        // call is not allowed.
        __db.assertNotSuspendingTransaction();
        // The insert runs in its own transaction. If an exception skips setTransactionSuccessful,
        // endTransaction rolls the write back and the table is unchanged.
        __db.beginTransaction();
        try {
            __insertionAdapterOfContactBitmapData.insert(contactBitmap);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public String getBitmapForSender(final String senderName, final String packName) {
        // IS NULL keeps only sender-level rows. With LIMIT 1, only the first row is read when
        // several share sender and pack.
        final String _sql = "\n        SELECT bitmapString FROM ContactBitmapData WHERE \n        groupName IS NULL AND\n        senderName = ? AND\n        packName = ?\n        LIMIT 1\n    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, senderName);
        _argIndex = 2;
        _statement.bindString(_argIndex, packName);
        __db.assertNotSuspendingTransaction();
        // The cursor is not copied up front (false) and the query has no cancellation signal
        // (null).
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            // Null stands for two cases: no matching row, or a row whose bitmapString is NULL. The
            // caller cannot tell them apart.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled RoomSQLiteQuery is returned even when reading
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String getBitmapForGroup(final String senderName, final String groupName,
            final String packName) {
        // Only rows whose groupName is non-NULL and equal to the argument match, so sender-level
        // rows never come back from this query.
        final String _sql = "SELECT bitmapString FROM ContactBitmapData WHERE \n        senderName = ? AND\n        groupName IS NOT NULL AND\n        groupName = ? AND \n        packName = ?\n        LIMIT 1\n    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindString(_argIndex, senderName);
        _argIndex = 2;
        _statement.bindString(_argIndex, groupName);
        _argIndex = 3;
        _statement.bindString(_argIndex, packName);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public boolean exists(final String id) {
        // EXISTS yields one row holding 1 or 0, so moveToFirst succeeds. The else branch only
        // covers an empty cursor.
        final String _sql = "SELECT EXISTS(SELECT 1 FROM ContactBitmapData WHERE id = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                // For example, a stored id gives 1, which maps to true; 0 maps to false.
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getCount() {
        // COUNT(*) returns one row even on an empty table, where the value read is 0.
        final String _sql = "SELECT COUNT(*) FROM ContactBitmapData";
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
}
