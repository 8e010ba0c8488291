/*
 * Acts as both the adapter and the scroll listener of one ListView: the constructor hooks itself
 * in as the list's scroll listener and forwards row taps. Pages return only through the event bus,
 * so rows appear only once the screen calls setTotalCount and addData. The refreshing and
 * loadingMore flags decide whether addData replaces or appends, and they keep onScroll from
 * sending duplicate requests.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.event.AppEvent;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.sns.http.parser.NearByParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.main.homeFrag.adapter.BaseRoomAdapter;
import com.galmeto.meshow.room.sns.req.ColumnCityReq;
import com.galmeto.meshow.room.struct.ColumnItem;

import java.util.ArrayList;

/**
 * The rooms of the selected area (MeshowSetting's area) in a ListView, a page at a time: loadPage
 * asks for the area's room list (the city room list), and the answer goes out as an AppEvent
 * 10002037 (rc, the total as its arg, the rooms as its data) for the screen to hand to addData.
 * Scrolling to the last row loads the next page while rows are left. The list type and style
 * that screens pass (the area list: 17, 2) give no other list here.
 */
public class RoomListAdapter extends BaseRoomAdapter<RoomNode> implements AbsListView.OnScrollListener {

    public static final int ROOM_LIST_EVENT = 10002037;

    private final Context context;
    private int totalCount;
    /**
     * Set by startRefresh and cleared by addData or a failed answer; while set, onScroll loads
     * nothing more.
     */
    private boolean refreshing;
    /**
     * Set when onScroll asks for a page and cleared only by addData or stopLoadingMore, so after a
     * failed answer it stays set until the screen calls stopLoadingMore.
     */
    private boolean loadingMore;

    public RoomListAdapter(Context context, ListView listView, int listType, int style) {
        this.context = context;
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions beyond the loaded rooms are ignored instead of being read out of range.
            if (onItemClickListener != null && position < items.size()) {
                onItemClickListener.onItemClick(items.get(position), position);
            }
        });
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /** A page after a refresh replaces the rows; any other page is added after them. */
    public void addData(ArrayList<RoomNode> rooms) {
        if (refreshing) {
            items.clear();
        }
        items.addAll(rooms);
        refreshing = false;
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void startRefresh() {
        refreshing = true;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void stopLoadingMore() {
        loadingMore = false;
    }

    public void refresh() {
        startRefresh();
        // Asks for the first 20 rooms from offset 0; the refreshing flag makes addData replace the
        // old rows.
        loadPage(0, 20);
    }

    public void loadPage(int start, int num) {
        String area = MeshowSetting.getInstance().getAreaName();
        // The area is read each time a request is built, so a changed area applies from the next
        // page asked for.
        HttpTaskManager.getInstance().enqueueTask(new ColumnCityReq(parser -> {
            long rc = parser.getResultCode();
            // A failed answer ends a refresh here, since no rows will replace the old ones; the
            // event is posted either way with the result code.
            if (rc != 0) {
                refreshing = false;
            }
            // A missing room list goes out as an empty one, so this event never carries null room
            // data.
            EventBus.getInstance().post(new AppEvent(ROOM_LIST_EVENT, (int) rc, parser.getRoomTotal(), null, null,
                    parser.getRoomNodes() != null ? parser.getRoomNodes() : new ArrayList<RoomNode>()));
        }, area, ColumnItem.cdnState.CDN_HAVE, start, num));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        RoomNode room = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(room.roomName);
        ((TextView) view.findViewById(android.R.id.text2)).setText(String.valueOf(room.curMembers));
        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 20 rows of a total of 45 with the last row in view asks for offset 20, then 40;
        // at 45 rows the total is reached. totalCount is 0 until setTotalCount runs, so nothing
        // loads before that.
        if (!refreshing && !loadingMore && totalItemCount > 0 && items.size() < totalCount
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            loadPage(items.size(), 20);
        }
    }
}
