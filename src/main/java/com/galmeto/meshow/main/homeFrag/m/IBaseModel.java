/*
 * Base model holding the view and Context; the owner must set both before subclass code calls
 * getView() or reads context.
 */
package com.galmeto.meshow.main.homeFrag.m;

import android.content.Context;

import com.galmeto.kkcommon.ui.BaseMVPView;

public abstract class IBaseModel<V extends BaseMVPView> {

    protected V view;
    public void setView(V v) {
        view = v;
    }
    public V getView() { return view;}

    protected Context context;
    public Context getContext() { return context; }
    public void setContext(Context c) { context = c; }
}
