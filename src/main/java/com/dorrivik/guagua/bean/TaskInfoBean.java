/*
 * Task list response: each entry gives a task's text, reward coins, repeat counts, kind and
 * collection state.
 */
package com.dorrivik.guagua.bean;

import com.dorrivik.guagua.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Response for getTaskInfo. data is the task list itself.
 */
public class TaskInfoBean extends BaseEntity {

    public List<DataBean> data;

    /**
     * Returns the stored list itself, not a copy; null when the response has no data.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        public String title;
        public String introduction;
        /**
         * coins and the counts below read 0 when the server omits them, as Gson leaves absent
         * fields at their defaults.
         */
        public int coins;
        public int dailyRepeats;
        public int completionTimes;
        /**
         * The task kind, 2 to 8.
         */
        public int source;
        /**
         * 0 to do, 1 ready to collect, 2 done.
         */
        public int status;
        /**
         * False when absent, for the same reason.
         */
        public boolean collectionNeedVideo;

        public String getTitle() {
            return title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getCoins() {
            return coins;
        }

        public int getDailyRepeats() {
            return dailyRepeats;
        }

        public int getCompletionTimes() {
            return completionTimes;
        }

        public int getSource() {
            return source;
        }

        public int getStatus() {
            return status;
        }

        public boolean isCollectionNeedVideo() {
            return collectionNeedVideo;
        }
    }
}
