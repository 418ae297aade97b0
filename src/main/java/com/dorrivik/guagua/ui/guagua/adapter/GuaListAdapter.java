package com.dorrivik.guagua.ui.guagua.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.guagua.R;
import com.dorrivik.guagua.bean.CardListBean;
import com.dorrivik.guagua.ui.guagua.GuaGuaActivity;
import com.dorrivik.guagua.utils.RewardAdUtils;

import java.util.List;

/**
 * The scratch-card list. A tap opens GuaGuaActivity with the card's type; when the list asks for ads
 * (setRewardAdEnabled(true)), a reward ad plays first and the card opens from its callback.
 */
public class GuaListAdapter extends BaseQuickAdapter<CardListBean.DataBean.CardsBean, BaseViewHolder> {

    public boolean rewardAdEnabled = false;

    public GuaListAdapter(List<CardListBean.DataBean.CardsBean> data) {
        super(R.layout.item_gua_card, data);
    }

    public void setRewardAdEnabled(boolean rewardAdEnabled) {
        this.rewardAdEnabled = rewardAdEnabled;
    }

    @Override
    public void convert(BaseViewHolder helper, CardListBean.DataBean.CardsBean item) {
        helper.setText(R.id.tv_card_title, item.getTitle());
        helper.itemView.setOnClickListener(v -> {
            // type is passed as text: GuaGuaActivity reads it with getStringExtra.
            String type = String.valueOf(item.getType());
            if (rewardAdEnabled) {
                RewardAdUtils.newInstance("", () -> openCard(mContext, type))
                        .show((Activity) mContext);
            } else {
                openCard(mContext, type);
            }
        });
    }

    public static void openCard(Context context, String type) {
        Intent intent = new Intent(context, GuaGuaActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
