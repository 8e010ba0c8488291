/*
 * Search result view whose detail adapter reports selected users through a listener passed in by
 * the activity. Tapping a list item enters that room and records a profile event with the room id.
 * Calling reload detaches the listener from the adapter and drops the view's own reference, so
 * selections made afterwards are no longer reported.
 */
package com.galmeto.meshow.main.search;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.meshow.main.search.adapter.CustomerServiceSearchResultDetailAdapter;
import com.galmeto.meshow.main.search.adapter.SearchResultDetailAdapter;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;

public class CustomerServiceSearchResultView extends SearchResultView {
    CustomerServiceSearchResultDetailAdapter.CustomerServiceSearchResultListener resultListener;

    public CustomerServiceSearchResultView(Activity activity, View searchResult, CustomerServiceSearchResultDetailAdapter.CustomerServiceSearchResultListener listener) {
        super(activity, searchResult);
        resultListener = listener;
    }

    @Override
    protected SearchResultDetailAdapter createDetailAdapter(Activity activity) {
        return new CustomerServiceSearchResultDetailAdapter(activity, resultListener);
    }

    @Override
    public void reload() {
        super.reload();
        // The cast runs only when the adapter is the customer-service type.
        if (detailAdapter != null && detailAdapter instanceof CustomerServiceSearchResultDetailAdapter) {
            ((CustomerServiceSearchResultDetailAdapter) detailAdapter).clearListener();
        }
        resultListener = null;
    }

    @Override
    protected void findViews() {
        super.findViews();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Items are SearchInterestBean, and a null item is ignored. The room is entered
                // with the user id, portrait_path_48 and the actor flag.
                SearchInterestBean room = (SearchInterestBean) parent.getItemAtPosition(position);
                if (room == null) {
                    return;
                }
                //进入房间
                enterRoom(room.userId, room.portrait_path_48, room.isActor());
                MeshowUtilActionEvent.insertProfileRemark(activity, "45", "4602", room.getRoomId());
            }
        });
    }
}
