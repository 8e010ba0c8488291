/*
 * Home-page variant of the channel adapter that marks type 5 as its special view type and answers
 * the pinned-section callbacks with no pinned types or headers.
 */
package com.galmeto.meshow.main.homeFrag.adapter;

import android.content.Context;
import android.view.View;

import com.galmeto.meshow.util.widget.PinnedSectionListView;

public class HomeChannelPageAdapter extends CommonChannelPageAdapter
        implements PinnedSectionListView.PinnedSectionListAdapter {
    private static final String TAG5 = HomeChannelPageAdapter.class.getSimpleName();

    public HomeChannelPageAdapter(Context context) {
        super(context);
    }


    /**
     * Type 5 is the two-room row type built by appendRoomList.
     */
    @Override
    protected int[] getSpecialViewTypes() {
        return new int[]{5};
    }

    //PinnedSectionListView回调
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return false;
    }

    @Override
    public void configurePinnedHeader(View header) {
    }

    @Override
    public int getPinnedHeaderCount() {
        return 0;
    }
}
