/*
 * Reply from getSignInfo. It holds the current sign streak, valuation and total coins, a list of
 * entries in all7Signs, and a single prerogativeCoin. None of its nested classes is Serializable.
 */
package com.dorrivik.guagua.bean;

import com.dorrivik.guagua.base.BaseEntity;

import java.util.List;

public class SignInfo extends BaseEntity {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public int continuousSignNumber;
        /**
         * A double, as in BalanceBean, but a BigDecimal in GoldDataBean.
         */
        public double valuation;
        public int totalCoins;

        /**
         * Nothing here fixes the list at seven entries or guarantees it is non-null; check it and
         * its size() before indexing.
         */
        public List<All7SignsBean> all7Signs;

        /**
         * A reference field that stays null until set; the getter returns it unchanged.
         */
        public PrerogativeCoinBean prerogativeCoin;

        public int getContinuousSignNumber() {
            return continuousSignNumber;
        }

        public double getValuation() {
            return valuation;
        }

        public int getTotalCoins() {
            return totalCoins;
        }

        public List<All7SignsBean> getAll7Signs() {
            return all7Signs;
        }

        public PrerogativeCoinBean getPrerogativeCoin() {
            return prerogativeCoin;
        }

        public void setContinuousSignNumber(int continuousSignNumber) {
            this.continuousSignNumber = continuousSignNumber;
        }

        public void setValuation(double valuation) {
            this.valuation = valuation;
        }

        public void setTotalCoins(int totalCoins) {
            this.totalCoins = totalCoins;
        }

        public void setAll7Signs(List<All7SignsBean> all7Signs) {
            this.all7Signs = all7Signs;
        }

        public void setPrerogativeCoin(PrerogativeCoinBean prerogativeCoin) {
            this.prerogativeCoin = prerogativeCoin;
        }

        public static class PrerogativeCoinBean {

            public int number;
            public boolean needVideo;
            /**
             * id is a String, while the coinId fields in GoldDataBean and ApiService are long
             * values.
             */
            public String id;

            public int getNumber() {
                return number;
            }

            public boolean isNeedVideo() {
                return needVideo;
            }

            public String getId() {
                return id;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public void setNeedVideo(boolean needVideo) {
                this.needVideo = needVideo;
            }

            public void setId(String id) {
                this.id = id;
            }
        }


        /**
         * One element of all7Signs.
         */
        public static class All7SignsBean {
            public int times;
            public int coins;
            /**
             * signed, today and multipleCollected are independent flags; the class keeps no rule
             * that, for example, only one entry has today set or that a today entry is signed.
             */
            public boolean signed;
            public boolean today;
            public boolean multipleCollected;

            public int getTimes() {
                return times;
            }

            public int getCoins() {
                return coins;
            }

            public boolean isSigned() {
                return signed;
            }

            public boolean isToday() {
                return today;
            }

            public boolean isMultipleCollected() {
                return multipleCollected;
            }

            public void setTimes(int times) {
                this.times = times;
            }

            public void setCoins(int coins) {
                this.coins = coins;
            }

            public void setSigned(boolean signed) {
                this.signed = signed;
            }

            public void setToday(boolean today) {
                this.today = today;
            }

            public void setMultipleCollected(boolean multipleCollected) {
                this.multipleCollected = multipleCollected;
            }
        }
    }
}
