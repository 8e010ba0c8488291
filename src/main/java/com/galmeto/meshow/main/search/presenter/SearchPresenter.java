/*
 * Presenter for the search screen. It loads guess-love rooms, hot search words, saved history and
 * pages of column rooms, and passes each result to ISearchView only while a view is attached.
 * attachView reads nextOffset from the gift type id setting and detachView writes it back, so the
 * paging position outlives the screen. When a later page yields fewer than 20 live rooms,
 * loadRooms caches them and requests the remainder from offset 0 before showing the batch.
 */
package com.galmeto.meshow.main.search.presenter;

import android.content.Context;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.http.GetHotSearchReq;
import com.galmeto.meshow.main.search.ISearchView;
import com.galmeto.meshow.room.sns.req.ColumnDataReq;
import com.galmeto.meshow.room.sns.req.GetGuessLoveReq;
import com.galmeto.meshow.room.struct.ColumnItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchPresenter extends BasePresenter<ISearchView> {

    private Context context;
    private int nextOffset;
    /**
     * Holds live rooms from a short page until the follow-up request from offset 0 returns; they
     * are put in front of that response and then cleared.
     */
    private ArrayList<RoomNode> cachedRooms;

    public SearchPresenter(Context context) {
        this.context = context;
    }


    /**
     * The view is checked for attachment here, as in loadRooms.
     */
    private void onGuessLoveLoaded(RoomParser parser)throws Exception {
        if (parser.isSuccess() && isViewAttached()) {
            getView().showRooms(parser.getRoomNodes());
        }
    }

    private void onHotSearchLoaded(ObjectValueParser parser)throws Exception {
        if (parser.isSuccess() && isViewAttached()) {
            getView().showHotSearches(((GetHotSearchReq.HotSearchList)parser.getValue()).wordList);
        }
    }

    private void loadRooms(int offset, int count) {
        HttpTaskManager.getInstance().enqueueTask(new ColumnDataReq(new IHttpCallback<RoomParser>() {
            @Override
            public void onResponse(RoomParser roomParser) throws Exception {
                if (roomParser.isSuccess() && isViewAttached()) {
                    ArrayList<RoomNode> roomNodes = roomParser.getRoomNodes();
                    String pathPrefix = roomParser.getPathPrefix();

                    // Only pages after the first drop rooms whose playState is 0, so a request
                    // from offset 0 can include rooms that are not playing.
                    if (offset > 0 && roomNodes != null){
                        removeOfflineRooms(roomNodes);
                    }

                    int numIncreased = roomNodes != null ? roomNodes.size() : 0;
                    // Example: at offset 40 with 15 live rooms left, the 15 are cached and 5 rooms
                    // are requested from offset 0. That response has offset 0, so it takes the
                    // else branch and shows 20 rooms.
                    if (offset > 0 && numIncreased < 20) {
                        if (numIncreased > 0) {
                            cachedRooms = new ArrayList<>();
                            cachedRooms.addAll(roomNodes);
                        }
                        loadRooms(0, 20 - numIncreased);
                    } else {
                        if (cachedRooms != null) {
                            if (roomNodes == null) {
                                roomNodes = cachedRooms;
                            } else {
                                roomNodes.addAll(0, cachedRooms);
                            }
                            numIncreased += cachedRooms.size();
                            cachedRooms.clear();
                            cachedRooms = null;
                        }
                        // A request for fewer than 20, or an empty result, resets paging to 0;
                        // otherwise the next page starts 20 further on, e.g. offset 20 leads to
                        // 40. In the example above, count 5 resets it to 0.
                        nextOffset = count < 20 || numIncreased <= 0 ?  0 : offset + 20;
                        // Nothing is sent to the view when no rooms came back, even after merging
                        // the cache.
                        if (numIncreased > 0) {
                            getView().showSearchResults(SearchResultPresenter.toInterestBeans(roomNodes), pathPrefix);
                        }
                    }
                }
            }
        }, 886, ColumnItem.cdnState.CDN_HAVE, offset, count));
    }

    private void removeOfflineRooms(ArrayList<RoomNode> rooms){
        // Iterator.remove is used so rooms can be dropped while walking the list without a
        // ConcurrentModificationException.
        for(Iterator<RoomNode> it = rooms.iterator(); it.hasNext();){
            RoomNode roomNode = it.next();
            if(roomNode.playState == 0){
                it.remove();
            }
        }
    }

    public void saveHistory(String word) {
        List<String> searchHistory = MeshowSetting.getInstance().getSearchHistory();
        int historyCount = searchHistory.size();
        if (historyCount == 10) {//最多10个搜索记录,剩余9个记录
            MeshowSetting.getInstance().deleteOneHistory(9);
        } else if (searchHistory.size() > 10) {
            for (int index = 9; index < searchHistory.size(); index++) {
                MeshowSetting.getInstance().deleteOneHistory(index);
            }
        }
        MeshowSetting.getInstance().addSearchHistory(word);

    }

    public void clearHistory() {
        MeshowSetting.getInstance().clearHistory();
    }

    @Override
    public void attachView(ISearchView view) {
        super.attachView(view);
        nextOffset = MeshowSetting.getInstance().getGiftTypeId();
    }

    public void loadNextPage() {
        loadRooms(nextOffset, 20);
    }


    public void loadGuessLove() {
        HttpTaskManager.getInstance().enqueueTask(new GetGuessLoveReq(context, this::onGuessLoveLoaded));
    }

    @Override
    public void detachView() {
        super.detachView();
        if (context != null) {
            context = null;
        }
        MeshowSetting.getInstance().setGiftTypeId(nextOffset);
    }

    public void loadHistory() {
        List<String> searchHistory = MeshowSetting.getInstance().getSearchHistory();
        if (isViewAttached()) {
            getView().showSearchHistory(searchHistory);
        }
    }

    public void loadHotSearch() {
        HttpTaskManager.getInstance().enqueueTask(new GetHotSearchReq(context, false, this::onHotSearchLoaded));
    }
}
