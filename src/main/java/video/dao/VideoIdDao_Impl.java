/*
 * Implements VideoIdDao against a RoomDatabase. The constructor builds one insertion adapter
 * holding an INSERT OR REPLACE statement, insert runs it inside a transaction, and getAll runs a
 * plain SELECT and maps each cursor row to a new VideoId.
 */
package video.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import video.entity.VideoId;

public final class VideoIdDao_Impl implements VideoIdDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfVideoId;

  public VideoIdDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoId = new EntityInsertionAdapter<VideoId>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `video_id`(`video_id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoId value) {
        // Binds the id to the statement's only placeholder; SQLite bind indexes start at 1.
        stmt.bindLong(1, value.getVideoId());
      }
    };
  }

  @Override
  public void insert(VideoId videoId) {
    // endTransaction commits only if setTransactionSuccessful was reached, so an exception from
    // the adapter rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoId.insert(videoId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<VideoId> getAll() {
    final String _sql = "SELECT * FROM video_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Looked up by name, so this throws IllegalArgumentException if the result lacks a video_id
      // column.
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
      final List<VideoId> _result = new ArrayList<VideoId>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoId _item;
        _item = new VideoId();
        _item.setVideoId(_cursor.getInt(_cursorIndexOfVideoId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
