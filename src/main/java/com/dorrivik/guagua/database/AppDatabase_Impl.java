/*
 * Concrete Room implementation of AppDatabase. createOpenHelper gives Room a delegate that
 * creates, drops and validates the video_id table and records the schema identity hash. On open,
 * the delegate stores the database and starts invalidation tracking. clearAllTables empties the
 * table in a transaction and then compacts the file. videoIdDao lazily creates a single DAO using
 * double-checked locking on a volatile field.
 */
package com.dorrivik.guagua.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import video.dao.VideoIdDao;
import video.dao.VideoIdDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile makes the unlocked read in videoIdDao see a fully constructed DAO once another
     * thread has published it.
     */
    public volatile VideoIdDao _videoIdDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 matches the @Database version. RoomOpenHelper compares the hash
        // stored in the file against the first hash string to detect a schema change.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // One integer primary-key column, so each video id can be stored at most once.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `video_id` (`video_id` INTEGER NOT NULL, PRIMARY KEY(`video_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash that RoomOpenHelper reads back on later opens to
                // confirm the schema matches.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6b386080352df8c4799393b9705afdbc\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used when the destructive-migration fallback drops and rebuilds the schema.
                _db.execSQL("DROP TABLE IF EXISTS `video_id`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the invalidation tracker starts and before user
                // callbacks run, so both see the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsVideoId = new HashMap<String, TableInfo.Column>(1);
                // Expected column: INTEGER affinity, NOT NULL, and first in the primary key.
                _columnsVideoId.put("video_id", new TableInfo.Column("video_id", "INTEGER", true, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVideoId = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVideoId = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVideoId = new TableInfo("video_id", _columnsVideoId, _foreignKeysVideoId, _indicesVideoId);
                final TableInfo _existingVideoId = TableInfo.read(_db, "video_id");
                // A schema that differs after a migration fails here, when the database opens,
                // instead of breaking later queries.
                if (!_infoVideoId.equals(_existingVideoId)) {
                    throw new IllegalStateException("Migration didn't properly handle video_id(com.dorrivik.guagua.database.entity.VideoIdBean).\n"
                            + " Expected:\n" + _infoVideoId + "\n"
                            + " Found:\n" + _existingVideoId);
                }
            }
        }, "6b386080352df8c4799393b9705afdbc", "b759d358168a735e6c65be99b7efcc69");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Watching video_id lets observed queries rerun when that table changes.
        return new InvalidationTracker(this, "video_id");
    }

    @Override
    public void clearAllTables() {
        // Room's check throws on the main thread unless main-thread queries were allowed when the
        // database was built, which AppDatabase does.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `video_id`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint flushes the write-ahead log into the main file. VACUUM runs only
            // outside a transaction because SQLite cannot vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public VideoIdDao videoIdDao() {
        // Fast path without taking the lock once the DAO exists.
        if (_videoIdDao != null) {
            return _videoIdDao;
        } else {
            synchronized(this) {
                if(_videoIdDao == null) {
                    _videoIdDao = new VideoIdDao_Impl(this);
                }
                return _videoIdDao;
            }
        }
    }
}
