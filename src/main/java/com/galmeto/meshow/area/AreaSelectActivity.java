/*
 * Screen listing areas fetched from the server, where picking a row closes the screen with result
 * 10. loadAreas shows a loading state, checks the network and enqueues GetProvinceNewActorReq. Its
 * callback only posts success or failure messages to MyHandler, which updates the adapter and
 * loading view. The adapter stores the chosen area id in MeshowSetting before calling
 * itemClickListener. The retry view reruns loadAreas when the list is still empty.
 */
package com.galmeto.meshow.area;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.sns.httpparser.ProvinceNewActorsParser;
import com.galmeto.meshow.room.sns.req.GetProvinceNewActorReq;
import com.galmeto.meshow.struct.AreaActors;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AreaSelectActivity extends BaseActivity {
    public final int requestCode = 9;
    ListView listView;
    AreaSelectAdapter adapter;
    private AnimProgressBar loadingView;
    private final String simpleName = AreaSelectActivity.class.getSimpleName();
    /**
     * Created with the activity, so it uses the looper of the thread that builds the activity; it
     * holds the activity only weakly.
     */
    private MyHandler handler = new MyHandler(this);


    @Override
    public void onBackPressed() {
        MeshowUtilActionEvent.insertEvent("73", "97");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.area_select);
        initViews();
        loadAreas();
    }

    private void initViews() {
        ((TextView)findViewById(R.id.title_txt)).setText(R.string.kk_city_choose_page_title);
        ((ImageView)findViewById(R.id.top_bar_back_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeshowUtilActionEvent.insertEvent("73", "98");
                finish();
            }
        });
        loadingView = (AnimProgressBar)findViewById(R.id.loading_view);
        adapter = new AreaSelectAdapter(this);
        adapter.setItemClickListener(itemClickListener);
        listView = (ListView)findViewById(R.id.list);
        listView.setAdapter(adapter);
    }

    private void loadAreas() {
        // Shows the loading state before the network check, so the offline branch replaces it.
        loadingView.setLoadingView(2131823334);
        // 0 means no network connection
        if(Util.getNetworkStatus(AreaSelectActivity.this) == 0) {
            // Offline: the retry view appears only if nothing is listed yet; the toast is always
            // shown and no request is sent.
            if(adapter.getCount() <= 0) {
                showRetryView(2131823325);
            }
            Util.showShortToastRes(2131822245);
            return;
        }

        // The callback touches no views; it packs the result into a message for handler.
        GetProvinceNewActorReq request = new GetProvinceNewActorReq(this, 0, 0,  new IHttpCallback<ProvinceNewActorsParser>() {

            @Override
            public void onResponse(ProvinceNewActorsParser parser) throws Exception {

                Message msg;
                // Only replies with expected code 10002036 are handled; result 0 sends the area
                // list as msg.obj, and any other result sends a failure message.
                if(parser.getExpectedCode() == 10002036) {
                    if(parser.getResultCode() == 0) {
                        msg = handler.obtainMessage(MyHandler.GET_AREA_SUCCESS, 0, 0, parser.getAreas());
                        handler.sendMessage(msg);
                    } else {
                        msg = handler.obtainMessage(MyHandler.GET_AREA_FAILED);
                        handler.sendMessage(msg);
                    }
                }
            }
        });
        HttpTaskManager.getInstance().enqueueTask(request);
    }

    /**
     * Replaces the loading view with a retry message; tapping it calls loadAreas again.
     */
    public void showRetryView(int message) {
        loadingView.setRetryView(message);
        loadingView.setRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadAreas();
            }
        });
    }

    /*
     * 选择城市的监听
     */
    public android.view.View.OnClickListener itemClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View view) {
            setResult(10);

            MeshowUtilActionEvent.insertParams("73","7301", "area", ""+MeshowSetting.getInstance().getAreaId());

            finish();
        }
    };

    @Override
    public void onDestroy() {
        // Detaches the adapter from the list before the base class tears down.
        if(listView != null) {
            listView.setAdapter(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Sets the shared page id before the base onResume runs.
        BaseActivityCallback.pageId = "73";
        super.onResume();
    }

    /**
     * Static, holding only a WeakReference, so pending messages do not keep a finished activity
     * alive; messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        public static final int GET_AREA_SUCCESS = 22;
        public static final int GET_AREA_FAILED = 23;
        
        WeakReference<AreaSelectActivity> activityRef;

        public MyHandler(AreaSelectActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            AreaSelectActivity activity = activityRef.get();

            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case GET_AREA_SUCCESS:
                    ArrayList<AreaActors> areas = (ArrayList<AreaActors>) msg.obj;
                    // An empty list shows the empty-region message. setAreas copies the elements,
                    // so clearing the received list afterwards leaves the adapter's rows intact.
                    if(areas.size() > 0) {
                        activity.adapter.setAreas(areas);
                        activity.loadingView.hideAll();
                        areas.clear();
                    } else {
                        activity.loadingView.showMessage(R.string.kk_region_empty);
                    }
                    break;
                case GET_AREA_FAILED:
                    // A failure shows the retry view only if nothing is listed yet; otherwise the
                    // old rows stay and a toast is shown.
                    if(activity.adapter.getCount() <= 0) {
                        activity.showRetryView(R.string.kk_region_error);
                    } else {
                        Util.showShortToastRes(R.string.kk_region_error);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
