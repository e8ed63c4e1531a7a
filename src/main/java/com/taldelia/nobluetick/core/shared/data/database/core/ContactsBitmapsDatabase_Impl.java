/*
 * Supplies the concrete database class for ContactsBitmapsDatabase: the SQLite open helper that
 * creates, checks and drops the three tables, the invalidation tracker, and the four DAOs.
 * createOpenHelper pairs a RoomOpenHelper delegate at schema version 1 with the open-helper
 * factory from the builder's configuration. On a new file the delegate's createAllTables runs; on
 * every open onOpen hands the database to the invalidation tracker; onValidateSchema compares each
 * live table with the expected columns. Each DAO getter creates its instance lazily, once, and
 * passes it this database object.
 */
package com.taldelia.nobluetick.core.shared.data.database.core;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.chat.ChatMessageDao;
import app.chat.CleanupDao;
import app.chat.ContactBitmapDao;
import app.chat.ContactBitmapDaoImpl;
import app.chat.ContactInfoDao;
import app.chat.ContactInfoDaoImpl;
import app.chat.MessageDao;
import app.chat.MessageDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation Room.databaseBuilder looks up for ContactsBitmapsDatabase, written in the
 * shape Room generates: the schema of the three tables the DAOs' SQL reads and writes, its
 * validation, and one DAO instance each.
 */
public final class ContactsBitmapsDatabase_Impl extends ContactsBitmapsDatabase {
    /**
     * Null until messageDao() first runs. It is volatile so that a thread reading it outside the
     * lock sees a fully built instance.
     */
    private volatile MessageDao _messageDao;

    /**
     * Holds a ChatMessageDao, the class cleanupDao() creates for this slot.
     */
    private volatile CleanupDao _cleanupDao;

    private volatile ContactInfoDao _contactInfoDao;

    private volatile ContactBitmapDao _contactBitmapDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // Delegate(1) carries the schema version, which must equal version = 1 on the @Database
        // annotation. The two strings after the delegate are the identity and legacy hashes that
        // Room checks against the hash stored in room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // Column types and NOT NULL flags here must match onValidateSchema exactly. For
                // example, isIdHashed is a nullable INTEGER here and Column(..., false, 0) there;
                // changing only one side makes validation fail.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ChatMessage` (`id` TEXT NOT NULL, `appPackageName` TEXT NOT NULL, `senderName` TEXT, `messageBody` TEXT, `timeStamp` INTEGER NOT NULL, `bitmapString` TEXT, `groupName` TEXT, `isIdHashed` INTEGER, PRIMARY KEY(`id`))");
                // The text column key is the primary key, so two ContactInfo rows can never share
                // a key value.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ContactInfo` (`senderName` TEXT NOT NULL, `packageName` TEXT NOT NULL, `groupName` TEXT, `isNotificationMuted` INTEGER NOT NULL, `isRemoveOriginalChatAppNotification` INTEGER NOT NULL, `isMessagesLocked` INTEGER NOT NULL, `specificHiddenMessagesIdsList` TEXT NOT NULL, `isPinned` INTEGER NOT NULL, `key` TEXT NOT NULL, PRIMARY KEY(`key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ContactBitmapData` (`senderName` TEXT NOT NULL, `packName` TEXT NOT NULL, `groupName` TEXT, `bitmapString` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Records the identity hash of this schema. It is the same string passed to
                // RoomOpenHelper below, so every file created here matches on the next open.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a44b6fa74287e2c468a67f43d03bdb83')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                // Drops only the three entity tables; room_master_table stays. Registered
                // callbacks hear onDestructiveMigration after the drops.
                db.execSQL("DROP TABLE IF EXISTS `ChatMessage`");
                db.execSQL("DROP TABLE IF EXISTS `ContactInfo`");
                db.execSQL("DROP TABLE IF EXISTS `ContactBitmapData`");
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                // Runs after createAllTables, so a Callback.onCreate can already read or seed the
                // tables.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // mDatabase is set and the invalidation tracker started before user callbacks run,
                // so queries made from Callback.onOpen are tracked.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                // Removes Room's full-text sync triggers before migration steps; no full-text
                // tables are declared here.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            // Builds the expected TableInfo for each table and compares it with TableInfo.read
            // from the file. The first mismatch returns a failed result whose message shows
            // Expected and Found, and Room does not open the database.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsChatMessage = new HashMap<String, TableInfo.Column>(8);
                // Arguments are name, type, notNull, primary key position (1 for the single key
                // column, 0 otherwise), default value and origin.
                _columnsChatMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatMessage.put("appPackageName", new TableInfo.Column("appPackageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatMessage.put("senderName", new TableInfo.Column("senderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatMessage.put("messageBody", new TableInfo.Column("messageBody", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatMessage.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatMessage.put("bitmapString", new TableInfo.Column("bitmapString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatMessage.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatMessage.put("isIdHashed", new TableInfo.Column("isIdHashed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys or indices are expected, so the table in the file must have none
                // for equals to hold.
                final HashSet<TableInfo.ForeignKey> _foreignKeysChatMessage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChatMessage = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoChatMessage = new TableInfo("ChatMessage", _columnsChatMessage, _foreignKeysChatMessage, _indicesChatMessage);
                final TableInfo _existingChatMessage = TableInfo.read(db, "ChatMessage");
                if (!_infoChatMessage.equals(_existingChatMessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "ChatMessage(ChatMessage).\n"
                            + " Expected:\n" + _infoChatMessage + "\n"
                            + " Found:\n" + _existingChatMessage);
                }
                final HashMap<String, TableInfo.Column> _columnsContactInfo = new HashMap<String, TableInfo.Column>(9);
                _columnsContactInfo.put("senderName", new TableInfo.Column("senderName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsContactInfo.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsContactInfo.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsContactInfo.put("isNotificationMuted", new TableInfo.Column("isNotificationMuted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsContactInfo.put("isRemoveOriginalChatAppNotification", new TableInfo.Column("isRemoveOriginalChatAppNotification", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsContactInfo.put("isMessagesLocked", new TableInfo.Column("isMessagesLocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsContactInfo.put("specificHiddenMessagesIdsList", new TableInfo.Column("specificHiddenMessagesIdsList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsContactInfo.put("isPinned", new TableInfo.Column("isPinned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsContactInfo.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysContactInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesContactInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoContactInfo = new TableInfo("ContactInfo", _columnsContactInfo, _foreignKeysContactInfo, _indicesContactInfo);
                final TableInfo _existingContactInfo = TableInfo.read(db, "ContactInfo");
                if (!_infoContactInfo.equals(_existingContactInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "ContactInfo(ContactInfo).\n"
                            + " Expected:\n" + _infoContactInfo + "\n"
                            + " Found:\n" + _existingContactInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsContactBitmapData = new HashMap<String, TableInfo.Column>(5);
                _columnsContactBitmapData.put("senderName", new TableInfo.Column("senderName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsContactBitmapData.put("packName", new TableInfo.Column("packName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsContactBitmapData.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsContactBitmapData.put("bitmapString", new TableInfo.Column("bitmapString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsContactBitmapData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysContactBitmapData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesContactBitmapData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoContactBitmapData = new TableInfo("ContactBitmapData", _columnsContactBitmapData, _foreignKeysContactBitmapData, _indicesContactBitmapData);
                final TableInfo _existingContactBitmapData = TableInfo.read(db, "ContactBitmapData");
                if (!_infoContactBitmapData.equals(_existingContactBitmapData)) {
                    return new RoomOpenHelper.ValidationResult(false, "ContactBitmapData(ContactBitmapData).\n"
                            + " Expected:\n" + _infoContactBitmapData + "\n"
                            + " Found:\n" + _existingContactBitmapData);
                }
                // Reached only when all three tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a44b6fa74287e2c468a67f43d03bdb83", "a44b6fa74287e2c468a67f43d03bdb83");
        // config.name is the file name given to the builder (messages_database), and
        // config.sqliteOpenHelperFactory is the factory configured there.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The schema has no full-text shadow tables and no views, so both maps are empty. Writes
        // to the three named tables re-run any query observing them.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ChatMessage", "ContactInfo", "ContactBitmapData");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the deletes and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes commit together or not at all.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ChatMessage`");
            _db.execSQL("DELETE FROM `ContactInfo`");
            _db.execSQL("DELETE FROM `ContactBitmapData`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint moves committed pages into the main file before VACUUM
            // compacts it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. When clearAllTables runs within an outer
            // transaction, one is still open after endTransaction, and VACUUM is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Room uses this map to check that every converter a DAO needs has been registered. The
        // CleanupDao entry comes from ChatMessageDao, the class cleanupDao() instantiates.
        _typeConvertersMap.put(MessageDao.class, MessageDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CleanupDao.class, ChatMessageDao.getRequiredConverters());
        _typeConvertersMap.put(ContactInfoDao.class, ContactInfoDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ContactBitmapDao.class, ContactBitmapDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty: there are no auto-migration specs, and the method below returns no auto
        // migrations.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public MessageDao messageDao() {
        // The fast path returns the cached DAO without locking. Inside synchronized, the second
        // null check makes concurrent first calls build only one MessageDaoImpl.
        if (_messageDao != null) {
            return _messageDao;
        } else {
            synchronized (this) {
                if (_messageDao == null) {
                    _messageDao = new MessageDaoImpl(this);
                }
                return _messageDao;
            }
        }
    }

    @Override
    public CleanupDao cleanupDao() {
        // Same lazy pattern; the CleanupDao returned is a ChatMessageDao.
        if (_cleanupDao != null) {
            return _cleanupDao;
        } else {
            synchronized (this) {
                if (_cleanupDao == null) {
                    _cleanupDao = new ChatMessageDao(this);
                }
                return _cleanupDao;
            }
        }
    }

    @Override
    public ContactInfoDao contactInfoDao() {
        // Same lazy pattern, building a single ContactInfoDaoImpl per database object.
        if (_contactInfoDao != null) {
            return _contactInfoDao;
        } else {
            synchronized (this) {
                if (_contactInfoDao == null) {
                    _contactInfoDao = new ContactInfoDaoImpl(this);
                }
                return _contactInfoDao;
            }
        }
    }

    @Override
    public ContactBitmapDao contactBitmapDao() {
        // Same lazy pattern, building a single ContactBitmapDaoImpl per database object.
        if (_contactBitmapDao != null) {
            return _contactBitmapDao;
        } else {
            synchronized (this) {
                if (_contactBitmapDao == null) {
                    _contactBitmapDao = new ContactBitmapDaoImpl(this);
                }
                return _contactBitmapDao;
            }
        }
    }
}
