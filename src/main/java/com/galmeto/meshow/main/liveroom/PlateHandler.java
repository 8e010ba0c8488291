/*
 * Runs the plate screen's UI steps, which arrive as numbered messages, and reads and changes the
 * fragment's views, adapter and page index directly. Unknown codes are ignored.
 */
package com.galmeto.meshow.main.liveroom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * The plate screen's steps on the main thread: 1 shows the loading text and asks for the page after
 * mPageIndex, 2 shows the list, 3 shows the error text with a retry, 4 (back on screen) refreshes
 * the rooms in view.
 */
class PlateHandler extends Handler {

    private final PlateRoomFragment fragment;

    PlateHandler(PlateRoomFragment fragment) {
        // Bound to the main looper, so messages sent from any thread run on the UI thread.
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive before the adapter and the loading view exist, or after they are
        // cleared, are dropped.
        if (fragment.mAdapter == null || fragment.mLoadingView == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                fragment.mProgress.showLoading();
                // arg1 is an optional string resource; 0 shows no extra message.
                if (msg.arg1 != 0) {
                    fragment.mProgress.showMessage(fragment.getString(msg.arg1));
                }
                fragment.mAdapter.loadPage(fragment.mPageIndex + 1);
                break;
            case 2:
                fragment.mLoadingView.setVisibility(View.GONE);
                fragment.mListView.setVisibility(View.VISIBLE);
                break;
            case 3:
                fragment.mLoadingView.setVisibility(View.VISIBLE);
                fragment.mProgress.showErrorResource(msg.arg1);
                // A retry tap calls the fragment's loadRoomList, and the listener is set again on
                // each error.
                fragment.mProgress.setRetryListener(v -> fragment.loadRoomList());
                break;
            case 4:
                fragment.reportVisibleRooms();
                break;
            default:
                break;
        }
    }
}
