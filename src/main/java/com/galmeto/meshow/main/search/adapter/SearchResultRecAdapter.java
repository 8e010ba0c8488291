/*
 * Shows recommended rooms two per row through BaseTwoLineAdapter, capped at five rows.
 * loadRecommend queues a request for up to 20 rooms. Its callback replaces the node list on the
 * main handler, reports the first ten room ids, and refreshes. Row i takes nodes 2i and 2i+1
 * through getLeftItem and getRightItem, and every row reports view type 5.
 */
package com.galmeto.meshow.main.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.http.parser.NearByParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.meshow.main.homeFrag.adapter.BaseTwoLineAdapter;
import com.galmeto.meshow.room.sns.req.ColumnCityReq;
import com.galmeto.meshow.room.struct.ColumnItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @module 兴趣搜索结果adapter
 */
public class SearchResultRecAdapter extends BaseTwoLineAdapter<RoomNode> {

    private List<RoomNode> nodes;
    private int pageIndex = 0;

    public SearchResultRecAdapter(Context context) {
        super(context);
        this.context = context;
        nodes = new ArrayList<>();
    }

    private void onRecommendLoaded(NearByParser parser)throws Exception {
        // A failed response gives null, which clears the list without reporting ids; the list is
        // copied before posting, so the posted task never goes back to the parser.
        final List<RoomNode> loaded = parser.isSuccess() ? new ArrayList<>(parser.getRoomNodes()) : null;
        // The data change and refresh are posted to the main handler because the adapter's data
        // must be changed and reported on the UI thread.
        notifying = true;
        mainHandler.post(() -> {
            nodes.clear();
            if (loaded != null) {
                nodes.addAll(loaded);
                reportRoomIds();
            }
            refreshView();
        });
    }

    private void reportRoomIds() {
        StringBuilder builder = new StringBuilder();
        // At most the first ten ids are joined with commas, e.g. ids 11, 12 and 13 give
        // "11,12,13", and that string is sent with the action event.
        int count = Math.min(nodes.size(), 10);
        for (int i = 0; i < count; i++) {
            builder.append(nodes.get(i).roomId);
            if (i < count - 1) builder.append(",");
        }
        MeshowUtilActionEvent.insertFilteredParams("45", "4509", "1", builder.toString());
    }

    private void refreshView() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Two nodes per row, rounded up: 7 nodes give (7+1)/2 = 4 rows, and more than 10 nodes are
        // capped at 5 rows.
        int itemCount = (nodes.size() + 1)/2;
        return itemCount > 5 ? 5 : itemCount;
    }

    @Override
    public Object getItem(int i) {
        return nodes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        return super.getView(i, view, viewGroup);
    }

    /**
     * Every row uses type 5, which is also listed as the special type below; a type count of 8
     * keeps 5 inside the 0 to count-1 range that the adapter contract requires.
     */
    @Override
    public int getItemViewType(int position) {
        return 5;
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    protected int[] getSpecialViewTypes() {
        return new int[] { 5 };
    }

    @Override
    protected void onItemBound(int itemViewType, View topView, View bottomView, View loaderView) {

    }

    @Override
    protected List<RoomNode> getRooms() {
        return nodes;
    }

    public void loadRecommend() {
        HttpTaskManager.getInstance().enqueueTask(new ColumnCityReq(this::onRecommendLoaded, "", ColumnItem.cdnState.CDN_HAVE, 0, 20));
    }

    @Override
    protected RoomNode getLeftItem(int i) {

        // Returns null past the end, e.g. with 3 nodes, row 1 gets node 2 on the left and null on
        // the right.
        return 2 * i < nodes.size() ? nodes.get(2 * i) : null;
    }

    @Override
    protected int getRoomIndex(RoomNode roomNode) {
        // indexOf returns -1 for a node that is not in the list.
        if (nodes != null) {
            return nodes.indexOf(roomNode);
        }
        return 0;
    }

    @Override
    protected int getRequestId() {
        return 0;
    }

    @Override
    protected int getMaxId() {
        return 0;
    }

    @Override
    protected RoomNode getRightItem(int i) {
        int length = nodes.size();
        return 2 * i + 1 < length ? nodes.get(2 * i + 1) : null;
    }

}
