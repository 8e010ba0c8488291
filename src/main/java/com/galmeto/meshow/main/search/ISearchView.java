/*
 * View contract for the search screen, which shows results for a search word, the search history,
 * a room list and hot searches.
 */
package com.galmeto.meshow.main.search;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.ui.BaseMVPView;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;
import com.galmeto.meshow.struct.HotSearch;

import java.util.ArrayList;
import java.util.List;

public interface ISearchView extends BaseMVPView
{
    void showSearchResults(ArrayList<SearchInterestBean> searchResults, String searchWord);

    void showSearchHistory(List<String> searchHistory);

    void showRooms(ArrayList<RoomNode> roomList);

    void showHotSearches(List<HotSearch> hotSearches);
}
