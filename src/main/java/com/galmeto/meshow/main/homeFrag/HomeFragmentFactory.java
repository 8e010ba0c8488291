/*
 * Chooses which home-page fragment to build for a channel by testing the channel's flags and id in
 * a fixed order, falling back to a plain ChannelFragment.
 */
package com.galmeto.meshow.main.homeFrag;

import androidx.fragment.app.Fragment;

import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.main.homeFrag.v.ChannelCityFragment;
import com.galmeto.meshow.main.homeFrag.v.ChannelFragment;
import com.galmeto.meshow.main.homeFrag.v.ChannelWithCatalogueFragment;
import com.galmeto.meshow.main.homeFrag.v.HotFragment;
import com.galmeto.meshow.main.homeFrag.v.LiveBuyCatalogueFragment;
import com.galmeto.meshow.main.homeFrag.v.LiveBuyV2CatalogueFragment;
import com.galmeto.meshow.main.homeFrag.v.RecommendV2Fragment;
import com.galmeto.meshow.room.struct.ColumnItem;
import com.galmeto.meshow.room.struct.FlexibleLiveItem;
import com.galmeto.meshow.struct.Channel;

public class HomeFragmentFactory {

    /**
     * Maps a Channel onto createFragment; the channel's selected flag is what fills the
     * hasRecomList parameter.
     */
    public static Fragment createChannelFragment(Channel channel) {
        return createFragment(channel.channelId, channel.cdnState, channel.sortIndex, channel.channelType, channel.selected);
    }

    /**
     * Checks run in order, so an earlier match wins: with hasRecomList true even channel -1 gets a
     * ChannelFragment, and the two FlexibleLiveItem codes are tested before the fixed ids in the
     * switch.
     */
    public static Fragment createFragment(int channelId, ColumnItem.cdnState cdn, int sortIndex, int layoutType, boolean hasRecomList) {
        Log.logTaskMessage("dmc", "channel = " + channelId);
        if (hasRecomList) {
            return ChannelFragment.newInstance(channelId, cdn, layoutType);
        }
        if (channelId == FlexibleLiveItem.getBuyCode()) {
            return LiveBuyCatalogueFragment.newInstance(channelId, layoutType);
        }
        if (channelId == FlexibleLiveItem.getRecommendCode()) {
            return LiveBuyV2CatalogueFragment.newInstance(channelId, layoutType);
        }
        switch (channelId) {
            case -1:
                return HotFragment.newInstance(channelId, layoutType);
            case 42:
                return ChannelCityFragment.newInstance(channelId, layoutType);
            case 16:
                return RecommendV2Fragment.newInstance8(channelId, layoutType);
            default:
                // Only DEFAULT_PRIORITY or MAX_PRIORITY get the catalogue variant, whose last
                // argument is true only for DEFAULT_PRIORITY; any other sortIndex falls through to
                // ChannelFragment.
                if (sortIndex == Channel.DEFAULT_PRIORITY || sortIndex == Channel.MAX_PRIORITY) {
                    return ChannelWithCatalogueFragment.newInstance(channelId, cdn, layoutType, sortIndex == Channel.DEFAULT_PRIORITY);
                }
                return ChannelFragment.newInstance(channelId, cdn, layoutType);
        }
    }
}
