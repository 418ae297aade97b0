package app.mvp.core.base;

/**
 * Attached to its view in init/onViewCreated and detached in onDestroy/onDestroyView.
 */
public interface Presenter<V extends BaseView> {
    void attachView(V view);

    void detachView();
}
