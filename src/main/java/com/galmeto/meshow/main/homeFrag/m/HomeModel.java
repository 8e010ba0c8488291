/*
 * Supplies the home screen's channel tabs and hot search words to its view. loadChannels builds a
 * fixed list of three channels and hands it to setChannels. setChannels records each channel with
 * EnterFromManager and shows the list, but skips all of that when an equal list is already held.
 * requestHotSearch is asynchronous, and its result reaches the view later through
 * onHotSearchResult.
 */
package com.galmeto.meshow.main.homeFrag.m;

import com.galmeto.kkcommon.PersonalRecommendMgr;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.EnterFromManager;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.http.GetHotSearchReq;
import com.galmeto.meshow.main.homeFrag.i.HomeInterface;
import com.galmeto.meshow.struct.Channel;

import java.util.ArrayList;
import java.util.List;

public class HomeModel extends HomeInterface.IModel<HomeInterface.IView> {

    List<Channel> channels;
    public void onTabSelected(int position) {
    }

    public void loadChannels() {
        addDefaultChannels();
    }

    private void addDefaultChannels() {
        List<Channel> list = new ArrayList<>();
        // Negative ids mark these built-in channels, and every default channel starts selected.
        Channel kkLiveChannel = new Channel(-1, ResourceUtil.getStringById(2131823560));
        kkLiveChannel.selected = true;
        list.add(kkLiveChannel);

        Channel kkBuyChannel = new Channel(-5, ResourceUtil.getStringById(2131823566));
        kkBuyChannel.selected = true;
        list.add(kkBuyChannel);

        Channel kkCommunityChannel = new Channel(-7, ResourceUtil.getStringById(2131823565));
        kkCommunityChannel.selected = true;
        list.add(kkCommunityChannel);

        setChannels(list);
    }

    private void setChannels(List<Channel> list) {
        // List.equals compares element by element, so reloading an equal channel list neither
        // re-records nor redraws the tabs; the first call always passes because channels starts
        // null.
        if (channels != null && channels.equals(list))
            return;

        channels = list;

        for(int i = 0; i < list.size(); i++) {
            EnterFromManager.recordFrom(list.get(i).channelId, list.get(i).channelName);
        }

        PersonalRecommendMgr.isEnabled();

        getView().showChannels(list);

    }

    public void requestHotSearch() {
        GetHotSearchReq req = new GetHotSearchReq(context, true, parser -> onHotSearchResult(parser));
        HttpTaskManager.getInstance().enqueueTask(req);
    }

    private void onHotSearchResult(ObjectValueParser parser) throws Exception{
        if (parser.isSuccess()) {
            // A failed request updates nothing, and a success with no value shows null rather than
            // an empty list.
            getView().showHotSearches(parser.getValue() == null ? null : ((GetHotSearchReq.HotSearchList) parser.getValue()).wordList);
        }
    }
}
