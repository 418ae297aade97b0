/*
 * Holds one card's reward values: an rmb amount as a double, gold and two reward texts as strings,
 * and an icon count. It extends neither BaseEntity nor Serializable, so it has no code or msg.
 */
package com.dorrivik.guagua.bean;

public class CardInstance {

    public double rmb;

    /**
     * gold is kept as a String, unlike the numeric rmb, so it must be parsed before doing any
     * arithmetic with it.
     */
    public String gold;

    public String rewardText;

    public String secondRewardText;

    public String secondRewardUnit;

    /**
     * Same name and type as iconCount in GuaDataBean.DataBean.
     */
    public int iconCount;


    public double getRmb() {
        return rmb;
    }

    public String getGold() {
        return gold;
    }

    public int getIconCount() {
        return iconCount;
    }

    public String getRewardText() {
        return rewardText;
    }

    public String getSecondRewardText() {
        return secondRewardText;
    }

    public String getSecondRewardUnit() {
        return secondRewardUnit;
    }

    public void setRmb(double rmb) {
        this.rmb = rmb;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setIconCount(int iconCount) {
        this.iconCount = iconCount;
    }

    public void setRewardText(String rewardText) {
        this.rewardText = rewardText;
    }

    public void setSecondRewardText(String secondRewardText) {
        this.secondRewardText = secondRewardText;
    }

    public void setSecondRewardUnit(String secondRewardUnit) {
        this.secondRewardUnit = secondRewardUnit;
    }
}
