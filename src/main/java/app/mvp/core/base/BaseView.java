package app.mvp.core.base;

/**
 * The view side that a Presenter is attached to.
 */
public interface BaseView {
}
