package com.dorrivik.guagua.custom.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;

import androidx.fragment.app.DialogFragment;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Base for these dialogs: drops the payloads of the dialog's pending dismiss and cancel messages
 * when it closes, and empties the view cache when the view is destroyed.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        clearDialogMessages();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        clearDialogMessages();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * 清除未处理的 Message
     */
    public final void clearDialogMessages(){
        try {
            Dialog dialog = getDialog();
            if(dialog == null) {
                return;
            }
            Class dialogClass = Dialog.class;
            // Reads the private message fields of the platform Dialog by reflection; where the
            // platform hides either field, there is nothing to drop and the dialog closes as is.
            Field mDismissField = dialogClass.getDeclaredField("mDismissMessage");
            Field mCancelField = dialogClass.getDeclaredField("mCancelMessage");
            mDismissField.setAccessible(true);
            mCancelField.setAccessible(true);
            Message mDismissMessage = (Message) mDismissField.get(dialog);
            Message mCancelMessage = (Message) mCancelField.get(dialog);
            // Nulling obj drops the object each stored Message carries, so a queued message no
            // longer holds on to it.
            if (mDismissMessage != null) {
                mDismissMessage.obj = null;
            }
            if (mCancelMessage != null) {
                mCancelMessage.obj = null;
            }
        } catch (ReflectiveOperationException | SecurityException hidden) {
            // The fields are absent or blocked on this platform version.
        } catch (Throwable thrown) {
            // Any other failure, checked or not, propagates unchanged rather than wrapped.
            throw rethrow(thrown);
        }
    }

    public HashMap viewCache;

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable escape without a throws clause; the
        // RuntimeException return type only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
