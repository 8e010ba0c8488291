/*
 * Shows a paged list of report records. onCreate builds the title bar and list, then requests the
 * first page. Each successful response appends to records and refreshes the adapter. The adapter
 * puts a header at position 0, one row per record, and a footer while more pages may exist.
 * Binding that footer requests the next page, and loadingMore stops a second request while one is
 * pending.
 */
package com.galmeto.meshow.userreport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bun.miitmdid.R;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.http.GetCommitRecordListReq;

import java.util.ArrayList;
import java.util.List;

public class UserReportResult extends BaseActivity {

    private static final String TAG = UserReportResult.class.getSimpleName();

    private ListView listView;
    private AnimProgressBar progressBar;
    /**
     * Shared by the request callback and the adapter; its size is passed with each request next to
     * the page size of 10.
     */
    private List<UserReportResultInfoList.RecordListBean> records = new ArrayList<>();

    private ReportResultAdapter adapter;
    /**
     * Set once a page returns fewer than 10 records; nothing in this class sets it back to false.
     */
    private boolean noMoreData = false;
    /**
     * True from a footer-triggered request until a successful response clears it.
     */
    private boolean loadingMore = false;

    private void initViews() {

        ((TextView) findViewById(R.id.txt_title)).setText(2131826670);
        TextView btn_right = (TextView) findViewById(R.id.btn_right);
        btn_right.setText(2131826672);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserReportResult.this, UserReportRule.class));
            }
        });
        findViewById(R.id.share).setVisibility(View.GONE);

        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.lv);
        adapter = new ReportResultAdapter();
        listView.setAdapter(adapter);
        progressBar = (AnimProgressBar) findViewById(R.id.progress);
        // The list stays hidden behind the progress bar until the first successful response.
        listView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

    }

    /**
     * On success with a value, it shows the list, appends the page and updates noMoreData before
     * refreshing, so getCount sees the new state. A failed response, or one without a value, turns
     * the progress bar into its retry view. Example: a first page of 7 records sets noMoreData,
     * and the adapter shows 8 rows.
     */
    private void loadRecords() {
        HttpTaskManager.getInstance().enqueueTask(new GetCommitRecordListReq(this, new IHttpCallback<ObjectValueParser<UserReportResultInfoList>>() {
            @Override
            public void onResponse(final ObjectValueParser<UserReportResultInfoList> response) throws Exception {
                if (response.isSuccess()) {
                    loadingMore = false;
                    if (response.getValue() == null) {
                        showRetryView();
                        return;
                    }
                    listView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    records.addAll(response.getValue().recordList);
                    if (response.getValue().recordList.size() < 10)
                        noMoreData = true;
                    adapter.notifyDataSetChanged();
                } else {
                    showRetryView();
                }
            }
        }, records.size(), 10));
    }

    /**
     * A retry calls loadRecords with the same record count, so the same page is requested again.
     */
    private void showRetryView() {
        progressBar.setRetryView(2131823325);
        progressBar.setRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadRecords();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131494066);
        initViews();
        loadRecords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (records != null) {
            records.clear();
            records = null;
        }
        if (adapter != null) {
            adapter = null;
        }
    }

    /**
     * Holds one row's views; only the fields for that row's type are filled, and the header row
     * leaves all of them null.
     */
    private class Item {
        TextView nameText;
        TextView processDescText;
        TextView recordText;
        TextView footerText;
        TextView endText;
        ProgressBar footerProgress;
        View footerView;
    }

    private class ReportResultAdapter extends BaseAdapter {

        /**
         * With 10 records and more possible, the count is 12: header at 0, records at 1 to 10,
         * footer at 11. Once noMoreData is set, the count drops by one, so the footer position is
         * never asked for. With no records, not even the header is shown.
         */
        @Override
        public int getCount() {
            if (records.size() > 0) {
                if (noMoreData)
                    return records.size() + 1;
                else
                    return records.size() + 2;
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer is exactly records.size() + 1; every position between the header and the
            // footer is a record row.
            if (position == 0) {
                return 0;
            }
            if (position == records.size() + 1) {
                return 2;
            }
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item item;
            int viewType = getItemViewType(position);
            // The layout depends on the view type, and with getViewTypeCount at 3 the list reuses
            // a view only for a position of the same type, so the tagged holder has the fields
            // this branch needs.
            if (convertView == null) {
                item = new Item();
                switch (viewType) {
                    case 0:
                        convertView = LayoutInflater.from(UserReportResult.this).inflate(2131494068, parent, false);
                        break;
                    case 1:
                        convertView = LayoutInflater.from(UserReportResult.this).inflate(2131494067, parent, false);
                        item.nameText = (TextView) convertView.findViewById(R.id.name);
                        item.processDescText = (TextView) convertView.findViewById(R.id.process_desc);
                        item.recordText = (TextView) convertView.findViewById(R.id.start);
                        item.endText = (TextView) convertView.findViewById(R.id.end);
                        break;
                    case 2:
                        convertView = LayoutInflater.from(UserReportResult.this).inflate(2131493864, parent, false);
                        item.footerText = (TextView) convertView.findViewById(R.id.footer_text);
                        item.footerProgress = (ProgressBar) convertView.findViewById(R.id.footer_progress);
                        item.footerView = convertView;
                        break;
                }
                convertView.setTag(item);
            } else {
                item = (Item) convertView.getTag();
            }

            switch (viewType) {
                case 1:
                    if (records.size() > 0) {
                        if (position < records.size() + 1 && position > 0) {
                            // Rows are shifted by one for the header, so position 1 shows
                            // records[0].
                            UserReportResultInfoList.RecordListBean record = records.get(position - 1);
                            // Nickname followed by the user id in parentheses; for example, abc
                            // and 42 give abc(42).
                            item.nameText.setText(record.nickname + "(" + record.userId + ")");
                            if (TextUtils.isEmpty(record.processDesc)) {
                                item.processDescText.setVisibility(View.GONE);
                            } else {
                                item.processDescText.setVisibility(View.VISIBLE);
                                item.processDescText.setText(record.processDesc);
                            }
                            if (TextUtils.isEmpty(record.recordstr)) {
                                item.recordText.setVisibility(View.GONE);
                            } else {
                                item.recordText.setVisibility(View.VISIBLE);
                                item.recordText.setText(record.recordstr);
                            }
                        }
                    }
                    break;
                case 2:
                    Log.d(TAG, "position = " + position);
                    // Binding the footer loads the next page. The first bind starts a request and
                    // sets loadingMore, and later binds while it is pending only show the loading
                    // state.
                    if (!loadingMore) {
                        if (noMoreData) {
                            item.footerView.setVisibility(View.GONE);
                        } else {
                            loadingMore = true;
                            loadRecords();
                            item.footerText.setText(2131823326);
                            item.footerProgress.setVisibility(View.VISIBLE);
                        }
                    } else {
                        item.footerText.setText(2131823326);
                        item.footerProgress.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            return convertView;
        }
    }
}
