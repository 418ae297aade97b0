/*
 * Reply shared by reportState, reportEggAward and getReadState. It holds a position, show and open
 * flags for the egg, and duration, amount and rounds counts.
 */
package com.dorrivik.guagua.bean;

import com.dorrivik.guagua.base.BaseEntity;

public class ReadStateBean extends BaseEntity {
    public DataBean data;

    public DataBean getData() {
        return data;
    }
    
    public void setData(DataBean data) {
        this.data = data;
    }
    
    /**
     * Not Serializable, unlike the other beans' data classes, while the outer bean is Serializable
     * through BaseEntity. Serializing a ReadStateBean whose data is non-null therefore throws
     * NotSerializableException.
     */
    public static class DataBean {

        public int pos;
        public boolean showEgg;
        public boolean openEgg;
        public int duration;
        public int amount;
        public int rounds;

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public boolean isShowEgg() {
            return showEgg;
        }

        public void setShowEgg(boolean showEgg) {
            this.showEgg = showEgg;
        }

        public boolean isOpenEgg() {
            return openEgg;
        }

        public void setOpenEgg(boolean openEgg) {
            this.openEgg = openEgg;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getRounds() {
            return rounds;
        }

        public void setRounds(int rounds) {
            this.rounds = rounds;
        }
    }
}
