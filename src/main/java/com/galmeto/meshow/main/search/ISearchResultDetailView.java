/*
 * View contract for paged detail search: results arrive with a page count, and an error reports
 * the search word.
 */
package com.galmeto.meshow.main.search;

import com.galmeto.kkcommon.ui.BaseMVPView;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;

import java.util.ArrayList;

public interface ISearchResultDetailView extends BaseMVPView {

    void showDetailResults(ArrayList<SearchInterestBean> detailResults, int pageCount);

    void showDetailError(String searchWord);
}
