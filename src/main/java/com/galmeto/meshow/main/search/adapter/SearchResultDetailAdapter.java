/*
 * Search result adapter that uses the base rank item layout (getItemLayout returns 0) and appends
 * pages of results through addItems, ignoring null or empty pages.
 */
package com.galmeto.meshow.main.search.adapter;

import android.content.Context;

import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;

import java.util.ArrayList;

/**
 * @module 兴趣搜索结果adapter
 */
public class SearchResultDetailAdapter extends SearchResultBaseAdapter {


    public SearchResultDetailAdapter(Context context) {
        super(context);
    }

    @Override
    int getItemLayout() {
        return 0;
    }

    public void addItems(ArrayList<SearchInterestBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

}
