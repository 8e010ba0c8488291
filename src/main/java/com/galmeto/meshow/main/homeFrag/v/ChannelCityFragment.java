/*
 * A channel page backed by ChannelCityModel. It uses BaseChannelFragment's list and loading as
 * they are, and adds a factory plus a reload when an activity it started returns a matching
 * result.
 */
package com.galmeto.meshow.main.homeFrag.v;

import android.content.Intent;
import android.os.Bundle;

import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.main.homeFrag.BaseHomeSonFragment;
import com.galmeto.meshow.main.homeFrag.adapter.HomeChannelPageAdapter;
import com.galmeto.meshow.main.homeFrag.m.ChannelCityModel;
import com.galmeto.meshow.room.struct.ColumnItem;

public class ChannelCityFragment extends BaseChannelFragment<ChannelCityModel, HomeChannelPageAdapter> {

    /**
     * The channel id goes both into the arguments and straight onto the fragment. A retryCount of
     * 0 becomes -2; any other value becomes 0.
     */
    public static BaseHomeSonFragment newInstance(int chanel_, int retryCount) {
        Bundle args = new Bundle();
        args.putInt("key_chanel", chanel_);
        ChannelCityFragment fragment = new ChannelCityFragment();
        fragment.channelId = chanel_;
        fragment.retryCount =(retryCount == 0) ? -2 : 0;
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityResult(int requestCode_, int resultCode_, Intent data_) {
        super.onActivityResult(requestCode_, resultCode_, data_);
        Log.logNetwork("hsw", "onActivityResult city " + requestCode_ + "," + resultCode_);
        // Only request code 11 with result code 10 reloads. It fetches page 0 with the API cdn
        // state and retry count 0, which bypasses fetchList and the fragment's own cdnState.
        if (requestCode_ == 11 && resultCode_ == 10) {
            if(getModel() != null){
                getModel().loadColumnData(channelId, false, 0, ColumnItem.cdnState.API, 0);
            }
        }
    }
}
