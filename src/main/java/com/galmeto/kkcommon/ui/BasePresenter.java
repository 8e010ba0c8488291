/*
 * Holds the view and context a presenter works with. attachView stores the view, detachView clears
 * it, and isViewAttached tells the two states apart. onCreate and onDestroy are empty hooks for
 * subclasses to override.
 */
package com.galmeto.kkcommon.ui;

import android.content.Context;

public class BasePresenter<T extends BaseMVPView> implements Presenter<T> {

    protected Context context;
    protected T view;

    public BasePresenter() {
    }

    public void attachView(T view) {
        this.view = view;
    }

    public Context getContext() {
        return context;
    }

    public void onCreate() {
    }

    public void detachView() {
        this.view = null;
    }

    public void onDestroy() {
    }

    public T getView() {
        return view;
    }

    public boolean isViewAttached() {
        // True after attachView has been given a non-null view and before detachView is called.
        return view != null;
    }

    /**
     * The type parameters V and P play no part here; only the context is stored.
     */
    public <V extends BaseMVPView, P extends BasePresenter<V>> void setContext(Context context) {
        this.context = context;
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before"
                    + " requesting data to the Presenter");
        }
    }

}
