/*
 * Room access to the video_id table: insert replaces any row with the same id, and getAll reads
 * all rows.
 */
package video.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import video.entity.VideoId;

@Dao
public interface VideoIdDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VideoId videoId);

    @Query("SELECT * FROM video_id")
    List<VideoId> getAll();
}
