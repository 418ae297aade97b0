/*
 * Holds the RxFragment passed at construction in a mutable public field.
 */
package app.injection.module;

import com.trello.rxlifecycle3.components.support.RxFragment;

public class FragmentModule {
    public RxFragment fragment;

    public FragmentModule(RxFragment fragment) {
        this.fragment = fragment;
    }
}
