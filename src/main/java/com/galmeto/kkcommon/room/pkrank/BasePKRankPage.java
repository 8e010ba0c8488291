/*
 * Base class for a rank list page that builds its own root view and pages through data. The
 * constructor calls createView before subclass field initialisers run, so createView
 * implementations must not rely on subclass fields. Subclasses look up views on that root, track
 * pageIndex, reachedEnd and refreshState while paging and refreshing, and report item taps through
 * the listener.
 */
package com.galmeto.kkcommon.room.pkrank;

import android.content.Context;
import android.view.View;

public abstract class BasePKRankPage {
    /**
     * 当前加载的是第几页
     */
    protected int pageIndex = 1;
    /**
     * 数据是否已全部加载
     */
    protected boolean reachedEnd = false;
    protected Context context;


    protected RefreshState refreshState = RefreshState.none;
    /**
     * 页面根view
     */
    protected View rootView;

    public BasePKRankPage(Context context) {
        this.context = context;
        rootView = createView();
    }

    /**
     * Returns null until createView has produced a root view.
     */
    protected View findViewById(int id) {
        if (rootView != null) {
            return rootView.findViewById(id);
        } else {
            return null;
        }
    }


    protected IBasePKRankPageListener listener;

    public void setListener(IBasePKRankPageListener l) {
        listener = l;
    }

    /**
     * @return view
     */
    protected abstract View createView();

    public View getRootView() {
        return rootView;
    }

    /**
     * 清空数据
     */
    public abstract void clearData();

    public abstract void reload();

    enum RefreshState {none, refreshing}

    public interface IBasePKRankPageListener {
        public void onItemSelected(long targetId, String ladderId);
    }
}
