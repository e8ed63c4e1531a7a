/*
 * Room DAO that deletes or updates rows of the ChatMessage table. The constructor builds one
 * SharedSQLiteStatement for each fixed query. Each method acquires its statement, binds arguments
 * by 1-based position, runs it inside a transaction, and releases it in a finally block so that it
 * can be reused. deleteByIds instead compiles a new statement sized to its list. Every method
 * asserts that it is off the main thread, so callers must run them on a background thread.
 */
package app.chat;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class ChatMessageDao implements CleanupDao {
    public final RoomDatabase __db;

    /**
     * Used by deleteByPair; it matches only rows whose groupName is NULL, so that sender's group
     * messages stay.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteBySender;

    /**
     * Used by deleteByOwnerAndName; it touches only rows that belong to a group, the opposite set
     * to the sender query.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByGroup;

    /**
     * Clears bitmapString on every row at once and keeps the rows themselves.
     */
    public final SharedSQLiteStatement __preparedStmtOfClearBitmaps;

    /**
     * Used by deleteByOwner; it sets one row's bitmap to NULL by id instead of deleting the row.
     */
    public final SharedSQLiteStatement __preparedStmtOfClearBitmap;

    public final SharedSQLiteStatement __preparedStmtOfDeleteOldest;

    public final SharedSQLiteStatement __preparedStmtOfDeleteOldestInPackage;

    public final SharedSQLiteStatement __preparedStmtOfDeleteMessageById;

    public final SharedSQLiteStatement __preparedStmtOfRemovePropertyAndMessage;

    public final SharedSQLiteStatement __preparedStmtOfDeleteByPackage;

    public ChatMessageDao(RoomDatabase database) {
        this.__db = database;
        this.__preparedStmtOfDeleteBySender = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ChatMessage WHERE senderName = ? AND appPackageName = ? AND groupName IS NULL ";
            }
        };
        this.__preparedStmtOfDeleteByGroup = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ChatMessage WHERE groupName IS NOT NULL AND groupName = ? AND appPackageName = ?";
            }
        };
        this.__preparedStmtOfClearBitmaps = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE ChatMessage SET bitmapString = NULL";
            }
        };
        this.__preparedStmtOfClearBitmap = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE ChatMessage SET bitmapString = NULL WHERE id = ?";
            }
        };
        // Removes the single row found at the given offset
        this.__preparedStmtOfDeleteOldest = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // SQLite guarantees no row order without ORDER BY, so the row that the offset
                // picks is whichever one the table scan yields at that position.
                return "\n        DELETE FROM ChatMessage WHERE rowid IN \n            (\n                SELECT rowid FROM CHATMESSAGE LIMIT 1 OFFSET ?\n            )\n    ";
            }
        };
        this.__preparedStmtOfDeleteOldestInPackage = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // A row is deleted only if it passes the package test and is also the row the
                // offset subquery selects; the package is bound first and the offset second.
                return "\n        DELETE FROM ChatMessage WHERE \n            appPackageName = ? AND \n            rowid IN (SELECT rowid FROM ChatMessage LIMIT 1 OFFSET ?)\n    ";
            }
        };
        this.__preparedStmtOfDeleteMessageById = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ChatMessage WHERE id = ?";
            }
        };
        this.__preparedStmtOfRemovePropertyAndMessage = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Matches SQLite's internal rowid, not the id column. CHATMESSAGE names the same
                // table because SQL identifiers ignore case.
                return "\n        DELETE FROM CHATMESSAGE WHERE rowid = ?\n    ";
            }
        };
        this.__preparedStmtOfDeleteByPackage = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM CHATMESSAGE WHERE appPackageName = ?";
            }
        };
    }

    /**
     * Room looks this up; the DAO needs no type converters, so the list is empty and cannot be
     * changed.
     */
    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public int deleteByIds(List<String> list) {
        // Room throws here when called on the main thread, unless the database allows main-thread
        // queries.
        __db.assertNotMainThread();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM ChatMessage WHERE id IN (");
        // Writes one placeholder per id, separated by commas; three ids give "IN (?,?,?)". An
        // empty list gives no placeholders and binds nothing.
        StringUtil.appendPlaceholders(builder, list.size());
        builder.append(")");
        // Compiled on each call instead of shared, because the placeholder count follows the list
        // size.
        SupportSQLiteStatement statement = __db.compileStatement(builder.toString());
        // SQLite parameters are numbered from 1, so the first id binds to position 1.
        int index = 1;
        for (String next : list) {
            statement.bindString(index, next);
            index++;
        }
        // Binding happens before the transaction opens. If execution throws before
        // setTransactionSuccessful, endTransaction in the finally block rolls the delete back.
        __db.beginTransaction();
        try {
            // The number of rows actually deleted; ids that match no row add nothing.
            int count = statement.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return count;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteBySender(String id) {
        this.__db.assertNotMainThread();
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteMessageById.acquire();
        statement.bindString(1, id);
        // The outer finally returns the shared statement even when the transaction throws, so the
        // next acquire can reuse it.
        try {
            this.__db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteMessageById.release(statement);
        }
    }

    @Override
    public void deleteByPair(String senderName, String appPackageName) {
        this.__db.assertNotMainThread();
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteBySender.acquire();
        statement.bindString(1, senderName);
        statement.bindString(2, appPackageName);
        try {
            this.__db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteBySender.release(statement);
        }
    }

    @Override
    public void deleteByOwner(String id) {
        this.__db.assertNotMainThread();
        SupportSQLiteStatement statement = this.__preparedStmtOfClearBitmap.acquire();
        statement.bindString(1, id);
        try {
            this.__db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfClearBitmap.release(statement);
        }
    }

    @Override
    public void deleteByOwnerAndName(String groupName, String appPackageName) {
        this.__db.assertNotMainThread();
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteByGroup.acquire();
        statement.bindString(1, groupName);
        statement.bindString(2, appPackageName);
        try {
            this.__db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteByGroup.release(statement);
        }
    }
}
