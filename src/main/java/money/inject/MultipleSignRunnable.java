/*
 * Runnable that, when run, forwards to the sign-in view's multiple-sign listener and does nothing
 * if no listener is set.
 */
package money.inject;

public class MultipleSignRunnable implements Runnable {

    public final SignInView signInView;

    public MultipleSignRunnable(SignInView view) {
        this.signInView = view;
    }

    @Override
    public void run() {
        if (signInView.multipleSignListener != null){
            signInView.multipleSignListener.onMultipleSign();
        }
    }
}
