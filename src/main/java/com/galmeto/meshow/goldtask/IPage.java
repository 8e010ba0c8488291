/*
 * Contract for a pager page that supplies its view, takes selection changes and receives activity
 * lifecycle events.
 */
package com.galmeto.meshow.goldtask;

import android.view.View;

import com.galmeto.kkcommon.listener.OnActivityStateListener;

public interface IPage extends OnActivityStateListener {
    View getView();

    void setPageSelected(boolean pageSelected, boolean anim);

    void onPageSelected();
}
