package com.dorrivik.guagua.custom;

import com.dorrivik.guagua.base.MVCFragment;

/**
 * Loads its data the first time it is both created and visible.
 */
public abstract class LazyLoadFragment extends MVCFragment {

    public abstract void loadData();

    @Override
    public void lazyLoad() {
        loadData();
    }
}
