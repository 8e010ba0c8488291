/*
 * Holds the context, anchor view, selection listener and channel popup for a channel-more menu,
 * and forwards new channel lists to that popup.
 */
package com.galmeto.meshow.main.homeFrag;

import android.content.Context;
import android.view.View;

import com.galmeto.meshow.struct.Channel;
import com.galmeto.meshow.widget.ChannelMorePop;

import java.util.List;

public class ChannelMoreManager {

    private View anchorView;
    private ChannelMorePop morePop;
    private ChannelMoreSelectChangeListener selectChangeListener;
    private Context context;

    public ChannelMoreManager(Context context, View anchorView, ChannelMoreSelectChangeListener selectChangeListener) {
        this.context = context;
        this.anchorView = anchorView;
        this.selectChangeListener = selectChangeListener;
    }

    /**
     * Channels are passed on only while the popup exists and is showing; otherwise the list is
     * dropped, not kept for later.
     */
    public void updateChannels(List<Channel> channels) {
        if (morePop != null && morePop.isShowing()) {
            morePop.setChannels(channels);
        }
    }

    public interface ChannelMoreSelectChangeListener {
    }


}
