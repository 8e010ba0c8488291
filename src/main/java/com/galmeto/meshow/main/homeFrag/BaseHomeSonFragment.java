/*
 * Holds the life cycle shared by the home channel pages. The view tree is built once and reused
 * when the fragment's view is created again. The fragment registers for HTTP answers in onCreate
 * and unregisters in onDestroy. Subclasses supply the content view and may fill the initViews and
 * initListeners hooks. Models answer through the public methods in the second half, which end
 * either in hideLoading for the pull header or in showing or hiding the empty text.
 */
package com.galmeto.meshow.main.homeFrag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.homeFrag.adapter.BaseTwoLineAdapter;
import com.galmeto.meshow.main.homeFrag.m.IBaseModel;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.room.struct.ColumnItem;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * One channel page of the home tabs. The model class is the first type argument of the subclass;
 * it is made when the fragment is made and gets this fragment as its view. The content view sits
 * in a pull-to-refresh frame, with an empty/error text above it. scheduleRetry(0) is the first
 * load, 1 a tap on the error text, 2 an idle refresh.
 */
public abstract class BaseHomeSonFragment<T extends IBaseModel> extends Fragment implements IBaseHomeSon, IHttpCallback<Parser> {

    /** An idle page reloads when its last load is older than this. */
    private static final long STALE_MILLIS = 175000;

    /**
     * Saved under key_chanel and restored from the saved state in onViewCreated only while it is
     * still 0. A value of -1 is written as "00" in the banner remark.
     */
    public int channelId;
    /** Sent with the room list requests: -2 for the first page of the tabs, else 0. */
    public int retryCount;
    public ColumnItem.cdnState cdnState = ColumnItem.cdnState.CDN_NEED_GET;
    /** Position of this page in the home pager. */
    public int autoPlayCount;
    /** Set for the pages next to the one shown first; their first load waits 2 seconds. */
    public boolean hasAutoPlayed;
    /** True when onCreateView hands back the view made before, so nothing is set up again. */
    protected boolean viewRecreated;
    /**
     * Runs the delayed empty-text hide and the scroll to top on the main thread; onDestroy removes
     * any hide still pending.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    private T model;
    private View rootView;
    private PullToRefresh pullToRefresh;
    private TextView emptyView;
    private boolean userVisible;
    /**
     * Stamped by scheduleRetry. A value of 0 means no load has been scheduled, and refreshIfStale
     * treats that as not stale.
     */
    private long lastLoadTime;
    /**
     * Set to null once unregistered, so onDestroy unregisters only once.
     */
    private String messageKey;
    private HomeFragment.OnTopViewListener topViewListener;
    private PullToRefresh.UpdateHandle updateHandle;

    /**
     * A single shared Runnable, so removeCallbacks can cancel any hide posted earlier.
     */
    private final Runnable hideEmptyRunnable = this::hideEmptyState;

    /**
     * Acts only on views tagged with an ActivityInfo that has a URL; any other tap is ignored.
     */
    protected View.OnClickListener bannerClickListener = view -> {
        if (!(view.getTag() instanceof ActivityInfo)) {
            return;
        }
        ActivityInfo info = (ActivityInfo) view.getTag();
        if (TextUtils.isEmpty(info.activityURL)) {
            return;
        }
        new WebViewBuilder().setContext(getContext())
                .setUrl(info.activityURL)
                .setTitle(info.activityTITLE)
                .setIntentExtras(new ActivityInfoIntentFunction(info))
                .open();
        // The activity id is an optional second tag; a missing or non-Integer tag is sent as -1.
        Object activityId = view.getTag(R.id.activity_id);
        // The location is "71" followed by the channel id, or by "00" when channelId is -1. For
        // example, channel 5 gives "715".
        MeshowUtilActionEvent.insertActivityRemark(getContext(), "71" + (channelId == -1 ? "00" : channelId), "92",
                activityId instanceof Integer ? (Integer) activityId : -1, info.activityURL);
    };

    protected BaseTwoLineAdapter.OnRoomClickListener<RoomNode> roomClickListener = this::onRoomClicked;

    /**
     * Walks up from the concrete class to the first parameterized superclass and creates that
     * superclass's first type argument through its no-argument constructor. That argument must be
     * a concrete class; a type variable fails the Class cast. Any reflection failure, such as a
     * model without an accessible no-argument constructor, is thrown as IllegalStateException when
     * the fragment is made.
     */
    @SuppressWarnings("unchecked")
    public BaseHomeSonFragment() {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        Type modelType = ((ParameterizedType) type).getActualTypeArguments()[0];
        try {
            model = (T) ((Class<?>) modelType).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The cast requires the fragment to be a BaseMVPView; otherwise construction throws
        // ClassCastException.
        model.setView((com.galmeto.kkcommon.ui.BaseMVPView) this);
    }

    public T getModel() {
        return model;
    }

    /**
     * Called once per view tree. The returned view goes inside the pull-to-refresh frame, and the
     * container passed in is that frame, not the fragment's parent.
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    @Nullable
    protected abstract String getCollectTag();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model gets its context here, because it is built in the constructor, before the
        // fragment is attached.
        model.setContext(getContext());
        messageKey = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view kept from before is first detached from its old parent, since a view can have
        // only one parent. Setting viewRecreated makes onViewCreated skip the set-up.
        if (rootView != null) {
            viewRecreated = true;
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        viewRecreated = false;
        FrameLayout frame = new FrameLayout(inflater.getContext());
        pullToRefresh = new PullToRefresh(inflater.getContext(), null);
        pullToRefresh.addView(createContentView(inflater, pullToRefresh));
        // Forwards each pull event to the top-view listener and the extra update handle, each only
        // if it is set. A pull starts a load with scheduleRetry(0), the same value as the first
        // load.
        pullToRefresh.setUpdateHandle(new PullToRefresh.UpdateHandle() {
            @Override
            public void onStart() {
                if (topViewListener != null) {
                    topViewListener.onPullRefreshStart();
                }
            }

            @Override
            public void onRelease() {
                if (updateHandle != null) {
                    updateHandle.onRelease();
                }
            }

            @Override
            public void onRefresh() {
                scheduleRetry(0);
                if (updateHandle != null) {
                    updateHandle.onRefresh();
                }
            }
        });
        frame.addView(pullToRefresh, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The empty text is added after the pull frame, so it lies on top and covers the list
        // while it is visible.
        emptyView = new TextView(inflater.getContext());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(v -> scheduleRetry(1));
        frame.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = frame;
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused view and a subclass that sets itself up both skip the hooks, so initViews and
        // initListeners run once per view tree.
        if (viewRecreated || shouldSkipInit()) {
            return;
        }
        // Restores the channel only when none was set on this instance, so a channel given before
        // the restore is kept.
        if (savedInstanceState != null && channelId == 0) {
            channelId = savedInstanceState.getInt("key_chanel");
        }
        initViews(view, savedInstanceState);
        initListeners();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_chanel", channelId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending hide stops a delayed post from touching the views after the
        // fragment is destroyed.
        mainHandler.removeCallbacks(hideEmptyRunnable);
        if (messageKey != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(messageKey);
            messageKey = null;
        }
    }

    public void initViews(View view, @Nullable Bundle savedInstanceState) {
    }

    protected void initListeners() {
    }

    /** VideoFragment sets its views up itself in its own onViewCreated. */
    public boolean shouldSkipInit() {
        return false;
    }

    @Override
    public void onResponse(Parser parser) throws Exception {
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findRootViewById(int id) {
        // Searches the kept view tree and returns null before onCreateView has run. The cast is
        // unchecked, so a wrong type fails only where the result is used.
        return rootView == null ? null : (V) rootView.findViewById(id);
    }

    public ListView getListView() {
        return null;
    }

    /** Tells the home fragment when the list has left its top, so it can hide its follow bar. */
    protected void attachScrollListener(AbsListView listView) {
        // Reports only changes of state. atTop starts true, so a first callback at row 0 says
        // nothing. Scrolling to row 3 and back to 0 gives one hidden call, then one shown call.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean atTop = true;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean top = firstVisibleItem == 0;
                if (top != atTop && topViewListener != null) {
                    if (top) {
                        topViewListener.onTopViewShown();
                    } else {
                        topViewListener.onTopViewHidden();
                    }
                }
                atTop = top;
            }
        });
    }

    protected void scheduleRetry(int retryCount) {
        // The stamp is taken when a load starts, so the stale clock counts from the last attempt,
        // not from the last success.
        lastLoadTime = System.currentTimeMillis();
    }

    protected int getRetryCount(int reason) {
        return retryCount;
    }

    public void refreshIfStale() {
        // Skips a page that never loaded and fires only after 175 seconds. With a load at 0 s, a
        // call at 170 s does nothing and a call at 176 s refreshes.
        if (lastLoadTime > 0 && System.currentTimeMillis() - lastLoadTime > STALE_MILLIS) {
            onIdleRefresh();
        }
    }

    protected void onIdleRefresh() {
        scheduleRetry(2);
    }

    public void scrollToTopDelayed() {
        ListView listView = getListView();
        if (listView != null) {
            mainHandler.post(() -> listView.setSelection(0));
        }
    }

    protected void onRoomClicked(RoomNode room, int position) {
        if (room == null) {
            return;
        }
        Util.enterRoom(getContext(), room.roomId, false, false, room.enterFrom, room.isActor());
    }

    // ------------------------------------------------ answers of the models

    /** A request ended: the pull header goes back. */
    public void hideLoading() {
        // The null checks allow calls before the view is built or before the home fragment has set
        // its listener.
        if (pullToRefresh != null) {
            pullToRefresh.completeRefresh(getClass().getSimpleName());
        }
        if (topViewListener != null) {
            topViewListener.onPullRefreshEnd();
        }
    }

    /**
     * stopRefresh, onLoadFinished and onRequestFinished all end in hideLoading.
     */
    public void stopRefresh() {
        hideLoading();
    }

    public void onLoadFinished() {
        hideLoading();
    }

    public void onRequestFinished() {
        hideLoading();
    }

    /** A request failed. */
    public void updateEmptyState(boolean isNetworkError) {
        // Either kind of failure shows the same load-failed text.
        showNetworkError();
    }

    /** A request came back with no rooms. */
    public void showErrorState() {
        showEmptyText(R.string.kk_home_no_data);
    }

    public void showNoData() {
        showErrorState();
    }

    /** A request came back with rooms. */
    public void onAutoPlayToggle(boolean enable) {
        hideEmptyState();
    }

    public void onEmptyAction() {
    }

    protected void showNetworkError() {
        showEmptyText(R.string.kk_home_load_failed);
    }

    private void showEmptyText(int textRes) {
        // Cancels a pending delayed hide first, so an answer that arrives within the 300 ms of
        // postHideEmpty keeps its text on screen.
        mainHandler.removeCallbacks(hideEmptyRunnable);
        if (emptyView != null) {
            emptyView.setText(textRes);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideEmptyState() {
        mainHandler.removeCallbacks(hideEmptyRunnable);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /** Hides the empty text once the new rows are on screen. */
    public void hideEmptyStateWithTime() {
        mainHandler.removeCallbacks(hideEmptyRunnable);
        mainHandler.post(hideEmptyRunnable);
    }

    /** A new load starts: the empty text goes after a short wait, unless an answer shows it again. */
    protected void postHideEmpty() {
        mainHandler.removeCallbacks(hideEmptyRunnable);
        // For example, a load starts at 0 ms and a failure at 120 ms calls showEmptyText, which
        // removes this hide. With no such answer by 300 ms, the text goes.
        mainHandler.postDelayed(hideEmptyRunnable, 300);
    }

    // ------------------------------------------------ set by the home fragment

    public void setUserVisible(boolean visible) {
        userVisible = visible;
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    public void setTopViewListener(HomeFragment.OnTopViewListener listener) {
        topViewListener = listener;
    }

    public void setUpdateHandle(PullToRefresh.UpdateHandle handle) {
        updateHandle = handle;
    }

    /** Puts the share fields of a banner on the intent that opens its web page. */
    public static class ActivityInfoHandler {
        /**
         * Writes the four share fields under the ActionWebview keys, plus inActivityFrom 0, onto
         * the given intent; null fields are put as they are.
         */
        public static void handleIntent(ActivityInfo info, Intent intent) {
            intent.putExtra("com.galmeto.meshow.ActionWebview.shareTitle", info.activityTITLE);
            intent.putExtra("com.galmeto.meshow.ActionWebview.shareContent", info.shareContent);
            intent.putExtra("com.galmeto.meshow.ActionWebview.shareImageUrl", info.shareImage);
            intent.putExtra("com.galmeto.meshow.ActionWebview.shareUrl", info.shareUrl);
            intent.putExtra("inActivityFrom", 0);
        }
    }
}
