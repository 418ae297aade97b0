/*
 * Reply shared by every ApiService call typed to GoldDataBean. It holds the coins just gained, the
 * new total, two valuations, the sign streak, and a coinId with a multipliable flag.
 */
package com.dorrivik.guagua.bean;

import com.dorrivik.guagua.base.BaseEntity;

import java.io.Serializable;
import java.math.BigDecimal;

public class GoldDataBean extends BaseEntity {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{

        public int coins;
        /**
         * Both valuations are BigDecimal references and stay null until set, whereas the int and
         * boolean fields default to 0 and false.
         */
        public BigDecimal valuation;
        public int totalCoins;
        /**
         * Same name as the streak field in SignInfo.DataBean, but here it arrives with a coin
         * reply.
         */
        public int continuousSignNumber;
        /**
         * Same type as the long coinId field of collectNewBeeCoin; passing it to
         * collectMultipleCoin autoboxes it into a Long that is never null.
         */
        public long coinId;
        public boolean multipliable;

        public BigDecimal currentValuation;

        public int getCoins() {
            return coins;
        }

        public BigDecimal getValuation() {
            return valuation;
        }

        public int getTotalCoins() {
            return totalCoins;
        }

        public int getContinuousSignNumber() {
            return continuousSignNumber;
        }

        public boolean isMultipliable() {
            return multipliable;
        }

        public BigDecimal getCurrentValuation() {
            return currentValuation;
        }

        public long getCoinId() {
            return coinId;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public void setValuation(BigDecimal valuation) {
            this.valuation = valuation;
        }

        public void setTotalCoins(int totalCoins) {
            this.totalCoins = totalCoins;
        }

        public void setContinuousSignNumber(int continuousSignNumber) {
            this.continuousSignNumber = continuousSignNumber;
        }

        public void setMultipliable(boolean multipliable) {
            this.multipliable = multipliable;
        }

        public void setCurrentValuation(BigDecimal currentValuation) {
            this.currentValuation = currentValuation;
        }

        public void setCoinId(long coinId) {
            this.coinId = coinId;
        }
    }
}
