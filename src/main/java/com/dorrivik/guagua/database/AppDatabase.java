/*
 * Room database holding the single VideoId entity at schema version 1. getInstance lazily builds
 * one shared instance backed by the file guagua.db, and the static helpers insert and read video
 * ids through its DAO.
 */
package com.dorrivik.guagua.database;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dorrivik.guagua.AppApplication;

import video.dao.VideoIdDao;
import video.entity.VideoId;

import java.util.List;

@Database(entities = VideoId.class, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;

    static {
        new Migration(1, 2) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                database.execSQL("create table likeImMsg (userId TEXT primary key NOT NULL,timeIndex INTEGER DEFAULT 0)");
            }
        };
    }

    public static AppDatabase getInstance() {
        if (instance == null) {
            // allowMainThreadQueries lets the static helpers run on whatever thread calls them.
            // fallbackToDestructiveMigration means a version change with no registered migration
            // drops and recreates the tables, losing stored ids.
            instance = Room.databaseBuilder(AppApplication.getContext(), AppDatabase.class, "guagua.db")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }


    public abstract VideoIdDao videoIdDao();


    public static void insertVideoId(VideoId videoId) {
        getInstance().videoIdDao().insert(videoId);
    }


    /**
     * Returns whatever the DAO's getAll query yields, read synchronously on the caller's thread.
     */
    public static List<VideoId> getAllVideoIds() {
        return getInstance().videoIdDao().getAll();
    }

}
