/*
 * Card list response as mapped by Gson: data holds the cards, whether opening one needs an ad, a
 * coin total and a valuation.
 */
package com.dorrivik.guagua.bean;

import com.dorrivik.guagua.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Response for getCardList.
 */
public class CardListBean extends BaseEntity {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * Null when the response omits it, since Gson leaves absent fields at their defaults;
         * totalCoins and valuation then read 0.
         */
        public List<CardsBean> cards;
        /**
         * When true, a card opens only after a reward ad.
         */
        public boolean showAd;
        public int totalCoins;
        public double valuation;

        /**
         * Returns the stored list itself, so changes by callers show up in this bean.
         */
        public List<CardsBean> getCards() {
            return cards;
        }

        public boolean isShowAd() {
            return showAd;
        }

        public int getTotalCoins() {
            return totalCoins;
        }

        public double getValuation() {
            return valuation;
        }

        /**
         * One card of the list. type is what getGuaData takes.
         */
        public static class CardsBean implements Serializable {

            public String type;
            public String title;

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
