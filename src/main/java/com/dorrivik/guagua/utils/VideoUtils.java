package com.dorrivik.guagua.utils;

import android.text.TextUtils;

import com.dorrivik.guagua.database.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import video.entity.VideoId;

public class VideoUtils {

    /**
     * The ids stored in AppDatabase, comma-joined ("" when none), sent as excludedIdList.
     */
    public static String getShowedVideoID() {
        List<String> ids = new ArrayList<>();
        for (VideoId videoId : AppDatabase.getAllVideoIds()) {
            ids.add(String.valueOf(videoId.getVideoId()));
        }
        return TextUtils.join(",", ids);
    }
}
