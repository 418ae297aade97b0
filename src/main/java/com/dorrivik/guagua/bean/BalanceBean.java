/*
 * Reply from getBalance. It holds the BaseEntity envelope plus a data object with total, today's
 * and cumulative coins, today's video length and a valuation.
 */
package com.dorrivik.guagua.bean;

import com.dorrivik.guagua.base.BaseEntity;

import java.io.Serializable;

public class BalanceBean extends BaseEntity {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable, so the balance can travel in an Intent or a Bundle; the outer bean gets
     * Serializable through BaseEntity.
     */
    public static class DataBean implements Serializable{

        /**
         * Plain ints, so any count that is never set reads as 0, not null.
         */
        public int totalCoins;
        public int todayCoins;
        public int cumulativeCoins;
        public int todayVideoLength;
        /**
         * A double here, while GoldDataBean holds the value of the same name as a BigDecimal, so
         * moving it between the two beans needs a conversion.
         */
        public double valuation;

        public int getTotalCoins() {
            return totalCoins;
        }

        public int getTodayCoins() {
            return todayCoins;
        }

        public int getCumulativeCoins() {
            return cumulativeCoins;
        }

        public int getTodayVideoLength() {
            return todayVideoLength;
        }

        public double getValuation() {
            return valuation;
        }

        public void setTotalCoins(int totalCoins) {
            this.totalCoins = totalCoins;
        }

        public void setTodayCoins(int todayCoins) {
            this.todayCoins = todayCoins;
        }

        public void setCumulativeCoins(int cumulativeCoins) {
            this.cumulativeCoins = cumulativeCoins;
        }

        public void setTodayVideoLength(int todayVideoLength) {
            this.todayVideoLength = todayVideoLength;
        }

        public void setValuation(double valuation) {
            this.valuation = valuation;
        }
    }
}
