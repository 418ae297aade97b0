/*
 * Room entity for the table video_id, whose single int column is also the primary key, supplied by
 * the caller rather than generated.
 */
package video.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "video_id")
public class VideoId {

    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "video_id")
    @NonNull
    public int videoId;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

}
