/*
 * Shows a non-cancelable red-packet dialog whose button closes it and then hands control to the
 * OpenClickListener given to Factory.newInstance. The listener lives only in the openClick field,
 * reached through the static accessors, and is not saved with instance state. A fragment recreated
 * by the system therefore closes on click without calling anyone. show attaches the fragment to an
 * activity the same way the coin dialog does, and cleanup on view destruction goes through the
 * overridden clearViewCache.
 */
package com.dorrivik.guagua.custom.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorrivik.guagua.R;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

/**
 * 领红包开红包界面
 */
public final class RedForVideoFragment extends BaseDialogFragment {

    public static final Factory factory = new Factory();

    /**
     * Set by the factory before the dialog is shown; it is null when no listener was given or
     * after recreation, and then a click only dismisses.
     */
    public OpenClickListener openClick;

    public RedForVideoFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentDialogStyle);
        // With cancel disabled, the open button is the only way out that the code provides.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_red_for_video, container, true);
        coinLayout = view.findViewById(R.id.new_bee_coin_fl);

        TextView coinsText = view.findViewById(R.id.new_bee_coins);

        openButton = view.findViewById(R.id.confirm_button);
        if (openButton != null) {
            openButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    // Dismisses first, so the dialog is already closing when the listener starts
                    // whatever follows the opening.
                    dismissAllowingStateLoss();
                    OpenClickListener listener = getOpenClick(RedForVideoFragment.this);
                    if (listener != null) {
                        listener.open();
                    }
                }
            });
        }
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Commits with state loss allowed, so a call after the activity saved its state doesn't throw;
     * a null activity shows nothing.
     */
    public final void show(@Nullable FragmentActivity activity) {
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (fragmentTransaction != null) {
                    FragmentTransaction add = fragmentTransaction.add(this, "ValdeTecResultFragment");
                    if (add != null) {
                        add.commitAllowingStateLoss();
                    }
                }
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs clearViewCache a second time, because the base onDestroyView already called this
        // override; clearing the map again has no effect.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (viewCache3 != null) {
            viewCache3.clear();
        }
    }

    /**
     * 红包点开
     */
    public interface OpenClickListener {
        public void open();
    }

    public static final void setOpenClick(RedForVideoFragment fragment, OpenClickListener listener) {
        fragment.openClick = listener;
    }

    public static final OpenClickListener getOpenClick(RedForVideoFragment fragment) {
        return fragment.openClick;
    }

    public static final class Factory {

        @NotNull
        public final RedForVideoFragment newInstance(@NotNull OpenClickListener openClick) {
            RedForVideoFragment fragment = new RedForVideoFragment();
            RedForVideoFragment.setOpenClick(fragment, openClick);
            return fragment;
        }

        public Factory() {
        }
    }

    public TextView openButton;

    public View coinLayout;

    public HashMap viewCache3;
}
