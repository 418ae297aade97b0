/*
 * Reply from checkRedPackageShow, carrying three flags: whether the coin is already collected,
 * whether it can be collected, and whether a video is needed first.
 */
package com.dorrivik.guagua.bean;

import com.dorrivik.guagua.base.BaseEntity;

import java.io.Serializable;

public class CheckRedShowBean extends BaseEntity {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * The three flags are independent booleans; nothing here stops, for example, collected and
     * canBeCollected from both being true, so a caller has to decide which one wins.
     */
    public static class DataBean implements Serializable {

        public boolean collected;
        public boolean needVideo;
        public boolean canBeCollected;

        public boolean isCollected() {
            return collected;
        }

        public boolean isNeedVideo() {
            return needVideo;
        }

        public boolean isCanBeCollected() {
            return canBeCollected;
        }

        public void setCollected(boolean collected) {
            this.collected = collected;
        }

        public void setNeedVideo(boolean needVideo) {
            this.needVideo = needVideo;
        }

        public void setCanBeCollected(boolean canBeCollected) {
            this.canBeCollected = canBeCollected;
        }
    }
}
