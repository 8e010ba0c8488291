/*
 * Loads every followed user page by page into one list and shows each as a CheckBox row. A tap
 * sends the new push state for that user, and the answer redraws the rows from the stored state.
 * The page counter only moves forward while the screen lives, so each page is requested once.
 */
package com.galmeto.meshow.main.more;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.GetFollowPushListReq;
import com.galmeto.meshow.room.sns.req.EditFollowPushReq;
import com.galmeto.meshow.struct.FollowPush;

import java.util.ArrayList;
import java.util.List;

/**
 * Live notice switch of each followed user: checked means the user's lives are pushed.
 */
public class NotifySettingManagerActivity extends BaseActivity {
    private static final int PAGE_SIZE = 100;

    private final List<FollowPush> follows = new ArrayList<>();
    private final FollowAdapter adapter = new FollowAdapter();
    /**
     * The next page to load; it starts at 1 so that the first answer replaces the list.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_notify_manager_pages);
        initTitleBar(getString(R.string.kk_notify_manager_title_pages), v -> finish(), null);
        ((ListView) findViewById(R.id.notify_manager_list_pages)).setAdapter(adapter);
        HttpTaskManager.getInstance().enqueueTask(new GetFollowPushListReq(this, 1, PAGE_SIZE, this::onListLoaded));
    }

    private void onListLoaded(ObjectValueParser<GetFollowPushListReq.FollowPushList> parser) {
        // A failed or empty answer stops further paging.
        if (parser.isSuccess() && parser.getValue() != null && parser.getValue().followList != null) {
            if (page == 1) {
                follows.clear();
            }
            follows.addAll(parser.getValue().followList);
            adapter.notifyDataSetChanged();
            // A full page means more may follow: with 230 follows, pages 1 to 3 return 100, 100
            // and 30, and the short third page ends the chain.
            if (parser.getValue().followList.size() >= PAGE_SIZE) {
                page++;
                HttpTaskManager.getInstance().enqueueTask(new GetFollowPushListReq(this, page, PAGE_SIZE, this::onListLoaded));
            }
        }
    }

    private void setPush(FollowPush follow, boolean on) {
        int status = on ? 1 : 0;
        HttpTaskManager.getInstance().enqueueTask(new EditFollowPushReq(this, 0, status, follow.userId, rc -> {
            if (rc.isSuccess()) {
                // The stored status changes only on success, but the redraw runs either way, so
                // after a failure the row is redrawn from the old status and the tap's toggle is
                // undone.
                follow.pushStatus = status;
            }
            adapter.notifyDataSetChanged();
        }));
    }

    private class FollowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return follows.size();
        }

        @Override
        public FollowPush getItem(int position) {
            return follows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return follows.get(position).userId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckBox row = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(parent.getContext());
            FollowPush follow = getItem(position);
            row.setText(follow.nickname);
            row.setChecked(follow.pushStatus == 1);
            // A CheckBox toggles before its click listener runs, so isChecked is the state just
            // chosen; the listener is replaced on each bind because rows are reused.
            row.setOnClickListener(v -> setPush(follow, ((CheckBox) v).isChecked()));
            return row;
        }
    }
}
