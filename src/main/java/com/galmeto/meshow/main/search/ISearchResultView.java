/*
 * View contract for search results: a result list, or an error tied to the search word.
 */
package com.galmeto.meshow.main.search;

import com.galmeto.kkcommon.ui.BaseMVPView;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;

import java.util.ArrayList;

public interface ISearchResultView extends BaseMVPView {

    void showResultList(ArrayList<SearchInterestBean> searchResults);

    void showResultError(String searchWord);

}
