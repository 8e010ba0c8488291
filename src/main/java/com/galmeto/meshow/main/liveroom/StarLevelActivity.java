/*
 * Shows four star-level room lists as swipeable tabs and fills each one from room-list replies
 * that arrive later. onCreate inflates four pages, binds a RoomListAdapter and pull-to-refresh
 * view to each, registers the activity with CallbackManager, then asks TaskFactory for categories
 * 24, 28, 25 and 26. Replies reach onMsg, which picks the tab by the category id in the event's
 * string data, gives the rooms or the error state to that tab's adapter, and sends a UI message
 * through RoomResultHandler. Page index and category stay paired everywhere: 0→24, 1→28, 2→25,
 * 3→26. onDestroy unregisters the callback, detaches and releases the adapters and removes handler
 * messages.
 */
package com.galmeto.meshow.main.liveroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.net.ErrorCodes;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.image.CacheUtils;
import com.galmeto.meshow.util.image.ImageCacheCallback;
import com.galmeto.meshow.util.image.ImageCacheParams;
import com.galmeto.meshow.util.image.ImageFetcher;
import com.galmeto.meshow.util.image.ImageWorker;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.studio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements MessageListener so that CallbackManager can deliver events to onMsg once onCreate has
 * registered this instance.
 */
public class StarLevelActivity extends Activity implements MessageListener {

    final String TAG = StarLevelActivity.class.getSimpleName();

    /**
     * Built in initsHandler; onMsg and showError call dispatchMessage on it, which runs its
     * handling at once on the calling thread instead of queueing the message.
     */
    private Handler mHandler;

    /**
     * Each of the four field groups (_cg, _hg, _jz, _hx) holds one tab's pull-to-refresh view,
     * adapter, loading view, progress bar, list and label; the matching init*TabViews and
     * initViews fill them.
     */
    private PullToRefresh mPullToRefresh_cg;
    RoomListAdapter mAdapter_cg;
    View mLoadingView_cg;
    AnimProgressBar mProgress_cg;
    ListView mListView_cg;
    TextView mTextView_cg;

    private PullToRefresh mPullToRefresh_hg;
    RoomListAdapter mAdapter_hg;
    View mLoadingView_hg;
    AnimProgressBar mProgress_hg;
    ListView mListView_hg;
    TextView mTextView_hg;

    private PullToRefresh mPullToRefresh_jz;
    RoomListAdapter mAdapter_jz;
    View mLoadingView_jz;
    AnimProgressBar mProgress_jz;
    ListView mListView_jz;
    TextView mTextView_jz;

    private PullToRefresh mPullToRefresh_hx;
    RoomListAdapter mAdapter_hx;
    View mLoadingView_hx;
    AnimProgressBar mProgress_hx;
    ListView mListView_hx;
    TextView mTextView_hx;

    ImageView mCursorImageView;

    /**
     * Left inset that centers the cursor inside one quarter of the screen; miOne, miTwo and
     * miThree hold the cursor x positions for pages 1 to 3, all set in initAniamtionImage.
     */
    float miXAnimationOffset = 0;
    float miOne;
    float miTwo;
    float miThree;
    int miCurrentIndex = 0;

    /**
     * The four inflated pages in tab order; each init*TabViews reads its page by index, so
     * initViewPager has to run before them.
     */
    private List mViews;
    ViewPager mViewPager;

    private ImageCacheParams mCacheParams;
    private ImageWorker mImageWorkerItem;

    /**
     * Message codes for mHandler; onDestroy removes all three.
     */
    private final int UI_LOADING = 1;
    private final int UI_SHOW_LIST = 2;
    private final int UI_SHOW_ERROR = 3;

    /**
     * Tab indexes in page order, matching the labels starlevel_0 to starlevel_3; the categories
     * requested for them are 24, 28, 25 and 26.
     */
    private final int ID_CG = 0;
    private final int ID_HG = 1;
    private final int ID_JZ = 2;
    private final int ID_HX = 3;

    /**
     * Key returned by CallbackManager.register, kept so onDestroy can unregister the same
     * listener.
     */
    private String mCallbackKey;

    /**
     * 初始化对应星级列表
     *
     * @param starlevel 星等级
     */
    final void getRoomInfo(int starlevel) {
        // Only sends the request; the list comes back later through onMsg, which matches it to a
        // tab by this same category id.
        TaskFactory.getInstance().getStarRoomList(starlevel);
    }

    /**
     * 初始化TAB动画偏移量
     */
    private void initAniamtionImage() {
        mCursorImageView = (ImageView) findViewById(R.id.cursor);
        // Cursor icon width: 45 dp scaled to pixels by the screen density.
        float tIconWidth = 45 * AppConfig.density;
        // Centers the icon in a quarter of the screen, for example width 1080 and density 3 give
        // icon 135, quarter 270 and offset (270 - 135) / 2 = 67.5.
        miXAnimationOffset = (AppConfig.screenWidth / 4 - tIconWidth) / 2;

        Logger.debug(TAG, "miXAnimationOffset==" + miXAnimationOffset);

        // Each step adds one icon and two offsets; with the numbers above miOne = 337.5, miTwo =
        // 607.5 and miThree = 877.5, which are 270, 540 and 810 plus 67.5, the same inset in each
        // quarter.
        miOne = tIconWidth + miXAnimationOffset * 3;
        miTwo = tIconWidth * 2 + miXAnimationOffset * 5;
        miThree = tIconWidth * 3 + miXAnimationOffset * 7;

        // A 1 ms translation kept with fillAfter moves the cursor to the first tab's inset at
        // once, before it is made visible.
        Animation lAnimation = new TranslateAnimation(0, miXAnimationOffset, 0, 0);

        lAnimation.setFillAfter(true);
        lAnimation.setDuration(1);
        mCursorImageView.startAnimation(lAnimation);
        mCursorImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化菜单tab View
     */
    private void initCGTabViews() {
        // Page 0 belongs to category 24; the list stays hidden and the loading view shown until a
        // reply for that category is handled.
        View tView = (View) mViews.get(0);
        mListView_cg = (ListView) tView.findViewById(R.id.listview);
        mListView_cg.setVisibility(View.GONE);
        mAdapter_cg = new RoomListAdapter(this,mListView_cg, 24, 0);
        // OnClickRoomListener is a field initializer, so it is already built during construction
        // and non-null when onCreate reaches this line.
        mAdapter_cg.setRoomClickListener(OnClickRoomListener);
        mListView_cg.setAdapter(mAdapter_cg);
        mPullToRefresh_cg = (PullToRefresh) tView.findViewById(R.id.pulltotefresh);
        // The refresh listener gets the activity so a pull can start another request for this tab.
        mPullToRefresh_cg.setRefreshListener(new CgRefreshListener(this));
        mLoadingView_cg = tView.findViewById(R.id.loading_view);
        mLoadingView_cg.setVisibility(View.VISIBLE);
        mProgress_cg = (AnimProgressBar) mLoadingView_cg.findViewById(R.id.progress);
    }

    /**
     * 初始化菜单tab View
     */
    private void initHGTabViews() {
        // Page 1 belongs to category 28, set up the same way as page 0.
        View tView = (View) mViews.get(1);
        mListView_hg = (ListView) tView.findViewById(R.id.listview);
        mListView_hg.setVisibility(View.GONE);
        mAdapter_hg = new RoomListAdapter(this,mListView_hg, 28, 0);
        mAdapter_hg.setRoomClickListener(OnClickRoomListener);
        mListView_hg.setAdapter(mAdapter_hg);
        mPullToRefresh_hg = (PullToRefresh) tView.findViewById(R.id.pulltotefresh);
        mPullToRefresh_hg.setRefreshListener(new HgRefreshListener(this));
        mLoadingView_hg = tView.findViewById(R.id.loading_view);
        mLoadingView_hg.setVisibility(View.VISIBLE);
        mProgress_hg = (AnimProgressBar) mLoadingView_hg.findViewById(R.id.progress);
    }

    /**
     * 初始化菜单tab View
     */
    private void initJZTabViews() {
        // Page 2 belongs to category 25.
        View tView = (View) mViews.get(2);
        mListView_jz = (ListView) tView.findViewById(R.id.listview);
        mListView_jz.setVisibility(View.GONE);
        mAdapter_jz = new RoomListAdapter(this,mListView_jz, 25, 0);
        mAdapter_jz.setRoomClickListener(OnClickRoomListener);
        mListView_jz.setAdapter(mAdapter_jz);
        mPullToRefresh_jz = (PullToRefresh) tView.findViewById(R.id.pulltotefresh);
        mPullToRefresh_jz.setRefreshListener(new JzRefreshListener(this));
        mLoadingView_jz = tView.findViewById(R.id.loading_view);
        mLoadingView_jz.setVisibility(View.VISIBLE);
        mProgress_jz = (AnimProgressBar) mLoadingView_jz.findViewById(R.id.progress);
    }

    /**
     * 初始化菜单tab View
     */
    private void initHXTabViews() {
        // Page 3 belongs to category 26.
        View tView = (View) mViews.get(3);
        mListView_hx = (ListView) tView.findViewById(R.id.listview);
        mListView_hx.setVisibility(View.GONE);
        mAdapter_hx = new RoomListAdapter(this,mListView_hx, 26, 0);
        mAdapter_hx.setRoomClickListener(OnClickRoomListener);
        mListView_hx.setAdapter(mAdapter_hx);
        mPullToRefresh_hx = (PullToRefresh) tView.findViewById(R.id.pulltotefresh);
        mPullToRefresh_hx.setRefreshListener(new HxRefreshListener(this));
        mLoadingView_hx = tView.findViewById(R.id.loading_view);
        mLoadingView_hx.setVisibility(View.VISIBLE);
        mProgress_hx = (AnimProgressBar) mLoadingView_hx.findViewById(R.id.progress);
    }

    /**
     * init LoadImage
     */
    private void initLoadImage() {
        // Image cache named "picture", backed by the application's disk cache from CacheUtils.
        mCacheParams = new ImageCacheParams("picture");
        mCacheParams.diskCache = CacheUtils.getDiskCache(this.getApplicationContext());
        // The fetcher uses the display width and a 30 dp height, and the application context so it
        // does not hold the activity.
        mImageWorkerItem = new ImageFetcher(this.getApplicationContext(),
                this.getWindowManager().getDefaultDisplay().getWidth(), (int) (30 * AppConfig.density));
        mImageWorkerItem.setImageCacheCallback(new ImageCacheCallback(
                this.getApplicationContext(), mCacheParams));
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViews = new ArrayList<View>();
        LayoutInflater lInflater = getLayoutInflater();
        // The four pages share one layout and differ only by their position in mViews.
        mViews.add(lInflater.inflate(R.layout.kk_starlevel_list, null));
        mViews.add(lInflater.inflate(R.layout.kk_starlevel_list, null));
        mViews.add(lInflater.inflate(R.layout.kk_starlevel_list, null));
        mViews.add(lInflater.inflate(R.layout.kk_starlevel_list, null));
        // Page changes go to TabPageChangeListener, which gets the activity as well.
        mViewPager.setAdapter(new TabPagerAdapter(this, mViews));
        mViewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.starlevel);
        ((ImageView) this.findViewById(R.id.left_bt)).setOnClickListener(new BackClickListener(this));
        // The right title button is hidden on this screen.
        this.findViewById(R.id.right_bt).setVisibility(View.GONE);

        mTextView_cg = (TextView) findViewById(R.id.starlevel_0);
        mTextView_hg = (TextView) findViewById(R.id.starlevel_1);
        mTextView_jz = (TextView) findViewById(R.id.starlevel_2);
        mTextView_hx = (TextView) findViewById(R.id.starlevel_3);

        // Each label gets a TabClickListener with its page index 0 to 3.
        mTextView_cg.setOnClickListener(new TabClickListener(this, 0));
        mTextView_hg.setOnClickListener(new TabClickListener(this, 1));
        mTextView_jz.setOnClickListener(new TabClickListener(this, 2));
        mTextView_hx.setOnClickListener(new TabClickListener(this, 3));

        // Order matters: the cursor is placed first, the pages are inflated next, and only then
        // can the per-tab methods read mViews.
        initAniamtionImage();
        initViewPager();
        initCGTabViews();
        initHGTabViews();
        initJZTabViews();
        initHXTabViews();
    }

    @SuppressLint("HandlerLeak")
    private void initsHandler() {
        mHandler = new RoomResultHandler(this);
    }

    /**
     * @param errorResId 错误提示res id
     * @param listType   请求类型
     */
    private void showError(int errorResId, int listType) {
        // arg1 carries the string resource to show and arg2 the category id, so the handler can
        // find the tab that failed.
        Message msg = mHandler.obtainMessage(UI_SHOW_ERROR);
        msg.what = UI_SHOW_ERROR;
        msg.arg1 = errorResId;
        msg.arg2 = listType;
        // Runs the handler's code straight away, on the thread that called showError.
        mHandler.dispatchMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_starlevel);
        // Registers before any request is sent, so the replies already have a listener.
        mCallbackKey = CallbackManager.getInstance().register(this);
        initViews();
        // One request per tab, in the category order 24, 28, 25, 26.
        getRoomInfo(24);
        getRoomInfo(28);
        getRoomInfo(25);
        getRoomInfo(26);
        // Image loading and the handler are set up after the requests have been sent.
        initLoadImage();
        initsHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the stored key before the views and adapters are torn down.
        CallbackManager.getInstance().unregister(mCallbackKey);
        mCallbackKey = null;

        if (mListView_cg != null) {
            // Detaching the adapter first means the list no longer asks it for rows once release
            // has run.
            mListView_cg.setAdapter(null);
        }
        mListView_cg = null;
        if (mAdapter_cg != null) {
            mAdapter_cg.release();
        }
        mAdapter_cg = null;

        if (mListView_hg != null) {
            mListView_hg.setAdapter(null);
        }
        mListView_hg = null;
        if (mAdapter_hg != null) {
            mAdapter_hg.release();
        }
        mAdapter_hg = null;

        if (mListView_jz != null) {
            mListView_jz.setAdapter(null);
        }
        mListView_jz = null;
        if (mAdapter_jz != null) {
            mAdapter_jz.release();
        }
        mAdapter_jz = null;

        if (mListView_hx != null) {
            mListView_hx.setAdapter(null);
        }
        mListView_hx = null;
        if (mAdapter_hx != null) {
            mAdapter_hx.release();
        }
        mAdapter_hx = null;

        if (mHandler != null) {
            // Clears any handler messages for all three UI codes before the handler is dropped.
            mHandler.removeMessages(UI_LOADING);
            mHandler.removeMessages(UI_SHOW_LIST);
            mHandler.removeMessages(UI_SHOW_ERROR);
            mHandler = null;
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onMsg(MessageEvent event) {
        Logger.info(TAG, "onMsg->" + event.getType());
        Logger.info(TAG, "listRc->" + event.getRc());
        // Only event type 10002002 is handled; every other type is only logged.
        switch (event.getType()) {
            case 10002002:
                // Stays -1 when string data is null or not a number; no tab branch then matches,
                // so no adapter is updated.
                int mCategoryId = -1;
                if (null != event.getStringData()) {
                    try {
                        mCategoryId = Integer.valueOf(event.getStringData());
                        // a parsed but non-positive category is ignored
                        if (mCategoryId <= 0) {
                            // This break leaves the switch, so neither the success nor the error
                            // path runs for a parsed id of zero or below.
                            break;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // A result code of 0 means success; any other code takes the error path below.
                if (event.getRc() == 0) {
                    ArrayList rooms = (ArrayList) event.getList();

                    Logger.debug(
                            TAG,
                            "get room list size = "
                                    + rooms.size());

                    // The server's total is passed on with the page of rooms.
                    int total = event.getTotal();
                    if (mCategoryId == 24) {
                        // When the adapter reports isLoading, the pull-to-refresh header gets the
                        // current time as "HH:mm", for example 14:05.
                        if (mAdapter_cg.isLoading()) {
                            SimpleDateFormat tSimpleDateFormat = new SimpleDateFormat("HH:mm");
                            String tString = tSimpleDateFormat.format(System.currentTimeMillis());
                            mPullToRefresh_cg.setLastUpdate(getString(R.string.last_update, tString));
                        }
                        mAdapter_cg.setTotal(total);
                        // Total is set before the rooms, for tab 0 and the same way for the other
                        // three tabs.
                        mAdapter_cg.setRooms(rooms);
                    } else if (mCategoryId == 28) {
                        if (mAdapter_hg.isLoading()) {
                            SimpleDateFormat tSimpleDateFormat = new SimpleDateFormat("HH:mm");
                            String tString = tSimpleDateFormat.format(System.currentTimeMillis());
                            mPullToRefresh_hg.setLastUpdate(getString(R.string.last_update, tString));
                        }
                        mAdapter_hg.setTotal(total);
                        mAdapter_hg.setRooms(rooms);
                    } else if (mCategoryId == 25) {
                        if (mAdapter_jz.isLoading()) {
                            SimpleDateFormat tSimpleDateFormat = new SimpleDateFormat("HH:mm");
                            String tString = tSimpleDateFormat.format(System.currentTimeMillis());
                            mPullToRefresh_jz.setLastUpdate(getString(R.string.last_update, tString));
                        }
                        mAdapter_jz.setTotal(total);
                        mAdapter_jz.setRooms(rooms);
                    } else if (mCategoryId == 26) {
                        if (mAdapter_hx.isLoading()) {
                            SimpleDateFormat tSimpleDateFormat = new SimpleDateFormat("HH:mm");
                            String tString = tSimpleDateFormat.format(System.currentTimeMillis());
                            mPullToRefresh_hx.setLastUpdate(getString(R.string.last_update, tString));
                        }
                        mAdapter_hx.setTotal(total);
                        mAdapter_hx.setRooms(rooms);
                    }

                    // Sends UI_SHOW_LIST with the category in arg2; this runs even when no tab
                    // matched, with arg2 of -1.
                    Message message = mHandler
                            .obtainMessage(UI_SHOW_LIST);
                    message.what = UI_SHOW_LIST;
                    message.arg2 = mCategoryId;
                    mHandler.dispatchMessage(message);

                    // The event's list is cleared only after the adapter and handler calls have
                    // returned.
                    rooms.clear();

                } else {
                    Logger.error(
                            TAG,
                            "load room list error->"
                                    + event.getRc());
                    Logger.error(
                            TAG,
                            "load error type-> " + mCategoryId);

                    // Maps the result code to a string resource; it is shown only when the adapter
                    // already has an error.
                    int errorResId = ErrorCodes
                            .getErrorMessageRes(event.getRc());

                    if (mCategoryId == 24) {
                        // Three cases: an error already present is cleared and the mapped message
                        // toasted; a load in progress gets a generic toast; otherwise the tab
                        // shows the error through the handler.
                        if (mAdapter_cg.hasError()) {
                            mAdapter_cg.clearError();
                            AppUtil.showToast(this,
                                    getString(errorResId));
                        } else if (mAdapter_cg.isLoading()) {
                            AppUtil.showToast(this,
                                    R.string.kk_load_failed);
                        } else {
                            showError(R.string.kk_load_failed, mCategoryId);
                        }
                        // Rooms are set to null after the failure has been reported.
                        mAdapter_cg.setRooms((ArrayList) null);
                        // Exceptions from the date or string formatting are printed and do not
                        // stop onMsg.
                        try {
                            SimpleDateFormat tSimpleDateFormat = new SimpleDateFormat("HH:mm");
                            String tString = tSimpleDateFormat.format(System.currentTimeMillis());
                            mPullToRefresh_cg.setLastUpdate(getString(R.string.last_update, tString));
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    } else if (mCategoryId == 28) {
                        // Category 28 follows the same three-way handling as category 24.
                        if (mAdapter_hg.hasError()) {
                            mAdapter_hg.clearError();
                            AppUtil.showToast(this,
                                    getString(errorResId));
                        } else if (mAdapter_hg.isLoading()) {
                            AppUtil.showToast(this,
                                    R.string.kk_load_failed);
                        } else {
                            showError(R.string.kk_load_failed, mCategoryId);
                        }
                        mAdapter_hg.setRooms((ArrayList) null);
                        try {
                            SimpleDateFormat tSimpleDateFormat = new SimpleDateFormat("HH:mm");
                            String tString = tSimpleDateFormat.format(System.currentTimeMillis());
                            mPullToRefresh_hg.setLastUpdate(getString(R.string.last_update, tString));
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    } else if (mCategoryId == 25) {
                        // Category 25 follows the same handling.
                        if (mAdapter_jz.hasError()) {
                            mAdapter_jz.clearError();
                            AppUtil.showToast(this,
                                    getString(errorResId));
                        } else if (mAdapter_jz.isLoading()) {
                            AppUtil.showToast(this,
                                    R.string.kk_load_failed);
                        } else {
                            showError(R.string.kk_load_failed, mCategoryId);
                        }
                        mAdapter_jz.setRooms((ArrayList) null);
                        try {
                            SimpleDateFormat tSimpleDateFormat = new SimpleDateFormat("HH:mm");
                            String tString = tSimpleDateFormat.format(System.currentTimeMillis());
                            mPullToRefresh_jz.setLastUpdate(getString(R.string.last_update, tString));
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    } else if (mCategoryId == 26) {
                        // Category 26 follows the same handling.
                        if (mAdapter_hx.hasError()) {
                            mAdapter_hx.clearError();
                            AppUtil.showToast(this,
                                    getString(errorResId));
                        } else if (mAdapter_hx.isLoading()) {
                            AppUtil.showToast(this,
                                    R.string.kk_load_failed);
                        } else {
                            showError(R.string.kk_load_failed, mCategoryId);
                        }
                        mAdapter_hx.setRooms((ArrayList) null);
                        try {
                            SimpleDateFormat tSimpleDateFormat = new SimpleDateFormat("HH:mm");
                            String tString = tSimpleDateFormat.format(System.currentTimeMillis());
                            mPullToRefresh_hx.setLastUpdate(getString(R.string.last_update, tString));
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shared by all four adapters, so a room click is handled the same way on every tab.
     */
    private View.OnClickListener OnClickRoomListener = new RoomClickListener(this);

    /**
     * Only calls the superclass; nothing is reloaded when the activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
