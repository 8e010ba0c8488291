/*
 * Lazily builds a page's view and its UI helper on the first getView call, and keeps the selection
 * flag in the wrapper so a UI created later starts with the right visibility. setPageSelected
 * stores the flag and, once the UI exists, pushes it through at once. reload only forwards to the
 * onReload hook, which does nothing unless a subclass overrides it.
 */
package com.galmeto.meshow.goldtask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class PageWrapper<T extends BasePageModel, K extends BasePageUI> implements IPage {
    public Context context;
    public View view;
    public T model;
    public K pageUi;
    private boolean selected;
    public LayoutInflater inflater;

    @Override
    public View getView() {
        if (view == null) {
            // inflater must be assigned before the first call, because createView receives it
            // directly.
            view = createView(inflater);
            pageUi = createUi(view);
            // Applies any selection that was set before the view existed.
            pageUi.setVisible(selected);
        }
        return view;
    }

    protected abstract View createView(LayoutInflater inflater);

    protected abstract K createUi(View view);

    @Override
    public void setPageSelected(boolean pageSelected, boolean anim) {
        selected = pageSelected;
        if (pageUi != null) {
            pageUi.setVisible(selected);
        }
    }

    public void reload() {
        onReload();
    }

    public void onReload() {

    }

    public interface IPageListener {

    }
}
