/*
 * Shows a non-cancelable dialog that reports the coins granted to a new user, built through
 * Factory.newInstance from a GoldDataBean and a Type. The factory writes both values into plain
 * fields through the static setters. onCreateView reads them to fill in the coin count and, for
 * VIDEO only, an approximate money amount, while onSaveInstanceState and onCreate carry them
 * across recreation. show adds the fragment to an activity's fragment manager, and the confirm
 * button is the only way the code closes it.
 */
package com.dorrivik.guagua.custom.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorrivik.guagua.R;
import com.dorrivik.guagua.bean.GoldDataBean;
import com.dorrivik.guagua.custom.MsgView;

import org.jetbrains.annotations.NotNull;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

/**
 * 新手金币领取后的弹窗
 */
public final class NewBeeGiftedCoinFragment extends BaseDialogFragment {

    /**
     * One shared, stateless factory; callers reach newInstance through it because the constructor
     * takes no arguments.
     */
    public static final Factory factory = new Factory();
    public Button confirmButton;
    /**
     * Decides whether the money line is shown; null leaves that view as the layout declares it.
     */
    public Type type;

    public View coinView;

    /**
     * Source of the coin count and valuation, kept only in this field and the saved-state bundle,
     * never in the fragment's arguments.
     */
    public GoldDataBean coinsBean;

    public enum Type {
        NORMAL, VIDEO
    }

    public NewBeeGiftedCoinFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is present only when the system recreates the fragment; the keys match those
        // written in onSaveInstanceState, and restoring here happens before onCreateView reads the
        // fields.
        if (savedInstanceState != null) {
            coinsBean = (GoldDataBean) savedInstanceState.getSerializable("coinsBean");
            type = (Type) savedInstanceState.getSerializable("type");
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentDialogStyle);
        // Back presses and outside taps don't close the dialog, so the confirm button's dismiss is
        // the way out.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_bee_gifted_coin, container, true);
        coinView = view.findViewById(R.id.new_bee_coin_fl);

        TextView coinsText = view.findViewById(R.id.new_bee_coins);
        MsgView moneyText = view.findViewById(R.id.money_tv);

        // coinsBean and type are plain fields, not arguments; an instance recreated by the system
        // gets them back from the state onSaveInstanceState kept.
        GoldDataBean.DataBean data = coinsBean != null ? coinsBean.getData() : null;
        // String.valueOf on a null object yields the text "null", which is what shows when the
        // bean or its data is missing.
        coinsText.setText(String.valueOf(data != null ? data.getCoins() : null));

        if(type != null) {
            switch (type) {
                case VIDEO: {
                    moneyText.setVisibility(View.VISIBLE);
                    // setScale with DOWN truncates toward zero to one decimal, so a valuation of
                    // 1.29 gives "≈1.2元", while a null valuation is appended as "≈null元".
                    BigDecimal valuation = data != null ? data.getCurrentValuation() : null;
                    StringBuilder moneyLabel = new StringBuilder();
                        moneyLabel.append("≈")
                        .append(valuation != null ? valuation.setScale(1, RoundingMode.DOWN) : null)
                        .append("元");
                    moneyText.setText(moneyLabel.toString());
                    break;
                }
                case NORMAL: {
                    moneyText.setVisibility(View.GONE);
                    break;
                }
                default:
                    break;
            }
        }

        confirmButton = view.findViewById(R.id.confirm_button);
        if(confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    if(type == Type.VIDEO) {
                        // the video type needs no extra handling here
                    }
                    // Allowing state loss lets a click after the activity has saved its state
                    // still close the dialog instead of throwing.
                    dismissAllowingStateLoss();
                }
            });
        }
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same keys that onCreate reads back, so a recreated instance renders
        // the same count and type.
        outState.putSerializable("coinsBean", coinsBean);
        outState.putSerializable("type", type);
    }

    /**
     * Adds the fragment without a container, so it appears as a dialog window, and a null activity
     * does nothing. Committing with state loss allowed means a call after the activity saved its
     * state does not throw, but the fragment may be absent after a restore.
     */
    public final void show(@Nullable FragmentActivity activity) {
        if(activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if(fragmentManager != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if(fragmentTransaction != null) {
                    FragmentTransaction add = fragmentTransaction.add(this, "ValdeTecResultFragment");
                    if(add != null) {
                        add.commitAllowingStateLoss();
                    }
                }
            }

        }
    }

    @Override
    public void onDestroyView() {
        // The base onDestroyView already calls clearViewCache, which dispatches to this override,
        // so viewCache2 is cleared twice and the second clear finds it empty.
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Clears only viewCache2; the inherited viewCache is left as it is.
     */
    @Override
    public void clearViewCache() {
        if (viewCache2 != null) {
            viewCache2.clear();
        }
    }

    public static final void setType(NewBeeGiftedCoinFragment fragment, Type type) {
        fragment.type = type;
    }

    public static final void setCoinsBean(NewBeeGiftedCoinFragment fragment, GoldDataBean coinsBean) {
        fragment.coinsBean = coinsBean;
    }

    public static final Type getType(NewBeeGiftedCoinFragment fragment) {
        return fragment.type;
    }

    public static final class Factory {
        @NotNull
        public final NewBeeGiftedCoinFragment newInstance(@NotNull GoldDataBean coinsBean, @NotNull NewBeeGiftedCoinFragment.Type type) {
            NewBeeGiftedCoinFragment fragment = new NewBeeGiftedCoinFragment();
            NewBeeGiftedCoinFragment.setCoinsBean(fragment, coinsBean);
            NewBeeGiftedCoinFragment.setType(fragment, type);
            return fragment;
        }

        public Factory() {
        }
    }
    public HashMap viewCache2;
}
