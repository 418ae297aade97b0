/*
 * DialogFragment base class. On cancel and on dismiss, it reflectively clears the obj of the
 * Dialog's private dismiss and cancel Messages so those Messages stop referencing their objects.
 * It also empties a view cache when the view is destroyed.
 */
package com.dorrivik.guagua.ui.glod;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;

import androidx.fragment.app.DialogFragment;

import java.lang.reflect.Field;
import java.util.HashMap;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Raw map cleared in onDestroyView; this class itself never fills it.
     */
    public HashMap viewCache;

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    public final void clearDialogMessages() {
        try {
            Dialog dialog = this.getDialog();
            if (dialog != null) {
                // The names must match Dialog's private fields exactly; if one is absent, the
                // NoSuchFieldException is rethrown from here.
                Field dismissField = Dialog.class.getDeclaredField("mDismissMessage");
                Field cancelField = Dialog.class.getDeclaredField("mCancelMessage");
                dismissField.setAccessible(true);
                cancelField.setAccessible(true);
                Message dismissMessage = (Message) dismissField.get(dialog);
                Message cancelMessage = (Message) cancelField.get(dialog);
                if (dismissMessage != null) {
                    dismissMessage.obj = null;
                }

                if (cancelMessage != null) {
                    cancelMessage.obj = null;
                }
            }
        } catch (Throwable throwable) {
            // sneakyThrow rethrows the original throwable unchecked. Declaring a RuntimeException
            // return lets this throw statement compile.
            throw sneakyThrow(throwable);
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        this.clearDialogMessages();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        this.clearDialogMessages();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    // Rethrows the reflection's checked exceptions unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
