/*
 * Loads a star ranking list for the user id passed in the intent and shows a loading view, the
 * list, an empty notice or an error. onCreate registers with CallbackManager, builds the views and
 * image fetcher in inits, creates the StarRankHandler and then starts the request. The result
 * comes back as a MessageEvent in onMsg, which fills mGiftList and posts UI updates to the
 * handler. onDestroy unregisters, drops the views and pending handler messages, and cancels
 * outstanding tasks.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.request.HttpTask;
import com.galmeto.meshow.net.ErrorCodes;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.image.CacheUtils;
import com.galmeto.meshow.util.image.ImageCacheCallback;
import com.galmeto.meshow.util.image.ImageCacheParams;
import com.galmeto.meshow.util.image.ImageFetcher;
import com.galmeto.meshow.util.image.ImageWorker2;

import java.util.ArrayList;

public class RoomStarRankActivity extends Activity implements MessageListener {
    /**
     * Intent extra carrying the ranked user's id as a long; inits rejects a missing or negative
     * value.
     */
    public static final String ROOM_USERID = "com.galmeto.meshow.room.RoomStarRankActivity.roomUserId";
    static final String TAG = RoomStarRankActivity.class.getSimpleName();
    /**
     * What codes for mHandler's messages: loading, show list and show error.
     */
    private final int UI_LOADING = 1;
    private final int UI_SHOW_LIST = 2;
    private final int UI_SHOW_ERROR = 3;
    private final int GIFT_LEVEL_0 = 0;
    private final int GIFT_LEVEL_1 = 1;
    private final int GIFT_LEVEL_2 = 2;
    private final int GIFT_LEVEL_3 = 3;
    private final int GIFT_LEVEL_4 = 4;
    private final int GIFT_LEVEL_5 = 5;
    ArrayList mGiftList;
    ImageWorker2 mImageWorker;
    ListView mListView;
    TextView mLoadingTxtv;
    private String mCallbackKey;
    private StarRankAdapter mAdapter;
    private ImageCacheParams mCacheParams;
    private long mUserId;
    private Handler mHandler;
    View mLoadingView;
    ProgressBar mProgress;
    /**
     * Holds the HTTP tasks started here so onDestroy can cancel them all.
     */
    private TaskManager taskManager = new TaskManager();

    /**
     * Requires mHandler to exist. With a network type above 0, it posts a loading message whose
     * arg1 is the loading text resource and queues the rank request for mUserId; otherwise it
     * shows the network-unavailable error at once.
     */
    final void getRankList() {
        if (AppUtil.getNetworkType(this) > 0) {
            Message loadMsg = mHandler.obtainMessage(UI_LOADING);
            loadMsg.arg1 = StringRes.loading;
            mHandler.sendMessage(loadMsg);
            HttpTask task = TaskFactory.getInstance().createStarRankTask(mUserId);
            taskManager.addTask(task);
        } else {
            this.showError(StringRes.network_unavailable);
        }
    }

    private void inits() {
        TextView title = (TextView) findViewById(IdRes.titlebar_title);
        title.setText(StringRes.star_rank_title);
        ((ImageView) findViewById(IdRes.titlebar_back)).setOnClickListener(new com.galmeto.meshow.room.StarRankBackListener(this));
        findViewById(IdRes.titlebar_right).setVisibility(View.INVISIBLE);

        // -1 is the default when the extra is absent, and any negative id aborts creation with a
        // NullPointerException.
        mUserId = getIntent().getLongExtra(ROOM_USERID, -1);
        if (mUserId < 0) {
            throw new NullPointerException();
        }

        // The fetcher targets images of about 50 pixels scaled by AppConfig.density and uses the
        // disk cache from CacheUtils under the name "picture".
        mImageWorker = new ImageFetcher(this, (int) (50 * AppConfig.density));
        mCacheParams = new ImageCacheParams("picture");
        mCacheParams.diskCache = CacheUtils.getDiskCache(this);

        mImageWorker.setImageCache(new ImageCacheCallback(this, mCacheParams));
        mGiftList = new ArrayList();
        mListView = (ListView) findViewById(IdRes.rank_list);
        mAdapter = new StarRankAdapter(this, (byte) 0);
        mListView.setAdapter(mAdapter);
        // The list stays hidden and the loading view visible until a result arrives.
        mListView.setVisibility(View.GONE);

        mLoadingView = findViewById(IdRes.loading_view);
        mLoadingView.setVisibility(View.VISIBLE);
        mProgress = (ProgressBar) mLoadingView
                .findViewById(IdRes.loading_progress);
        mLoadingTxtv = (TextView) mLoadingView.findViewById(IdRes.loading_text);
    }

    /**
     * dispatchMessage handles the message right away on the calling thread instead of queuing it;
     * arg1 carries the string resource id to show.
     */
    private void showError(int what) {
        Message errorMsg = mHandler.obtainMessage(UI_SHOW_ERROR);
        errorMsg.what = UI_SHOW_ERROR;
        errorMsg.arg1 = what;
        mHandler.dispatchMessage(errorMsg);
    }

    /**
     * inits must run before the handler is created and the request starts, because onMsg uses the
     * views and list that inits sets up and getRankList uses mHandler.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.room_star_rank);
        mCallbackKey = CallbackManager.getInstance().addListener(this);
        inits();
        mHandler = new StarRankHandler(this);

        getRankList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first keeps onMsg from running after the fields below are nulled.
        CallbackManager.getInstance().removeListener(mCallbackKey);
        mCallbackKey = null;
        if (mListView != null) {
            mListView.setAdapter(null);
        }
        mGiftList.clear();
        mGiftList = null;
        mListView = null;
        mAdapter = null;
        mLoadingView = null;
        mProgress = null;
        mLoadingTxtv = null;
        // Pending UI messages are removed so none of them runs against the nulled views.
        if (mHandler != null) {
            mHandler.removeMessages(UI_LOADING);
            mHandler.removeMessages(UI_SHOW_ERROR);
            mHandler.removeMessages(UI_SHOW_LIST);
            mHandler = null;
        }
        taskManager.cancelAll();
    }

    @Override
    public void onMsg(MessageEvent e) {
        // This return code is checked first, whatever the message type, and shows a network error
        // dialog unless the activity is closing.
        if (e.getRetCode() == 30001005) {
            if (!isFinishing()) {
                AppUtil.showMessageDialog(this, this.getString(StringRes.alert_title), this
                        .getString(StringRes.network_error), true);
            }
        } else if (e.getMsgType() == 10005025) {
            int statusCode = e.getRetCode();
            if (statusCode == 0) {
                ArrayList src = (ArrayList) e.getObject();
                // A non-empty result replaces the held list, and the source list is then emptied.
                // A null or empty result keeps the previous entries, so a list shown earlier stays
                // shown.
                if (src != null && src.size() > 0) {
                    mGiftList.clear();
                    mGiftList.addAll(src);
                    src.clear();
                }
                if (mGiftList != null && mGiftList.size() > 0) {
                    mHandler.sendEmptyMessage(UI_SHOW_LIST);
                } else {
                    // With nothing to show, the loading view stays, but its spinner is hidden and
                    // the text reads the empty-rank message.
                    mListView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);
                    mLoadingTxtv.setVisibility(View.VISIBLE);
                    mLoadingTxtv.setText(StringRes.star_rank_empty);
                }
            } else {
                // Any non-zero code is mapped through ErrorCodes to a message resource for
                // showError.
                Logger.error(TAG, "load mGiftList error->" + statusCode);
                showError(ErrorCodes
                        .getErrorMessage(statusCode));
            }
        }
    }

    protected void onPause() {
        super.onPause();
        // While the activity is only pausing and not finishing, a type-2000 MessageEvent is
        // broadcast through CallbackManager.
        if (!isFinishing()) {
            MessageEvent e = new MessageEvent(2000, 0, 0,
                    null, null, null);
            CallbackManager.getInstance().sendMessage(e);
        }
    }
}
