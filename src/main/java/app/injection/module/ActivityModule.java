/*
 * Holds the RxAppCompatActivity passed to its constructor and returns it from getActivity, where
 * ActivityProvider reads it.
 */
package app.injection.module;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public class ActivityModule {
    public RxAppCompatActivity activity;

    public ActivityModule(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    public RxAppCompatActivity getActivity() {

        return activity;
    }
}
