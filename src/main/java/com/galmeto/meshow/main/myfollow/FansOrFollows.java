/*
 * Shows a paged list of RoomNode entries for one user, fetched with GetUserFansReq when the
 * intent's functionTag is 10003004 or with GetUserFollowsReq when it is 10003003. onCreate and
 * onNewIntent read the user id and functionTag into static fields and post SHOW_LIST. MyHandler
 * then switches between spinner, status text, error image and list, and enqueues the first page.
 * Every page result, whether a first load or a load-more, ends in handleListResult, which resets
 * or appends FansAdapter or posts an empty or error state. FansAdapter counts one extra footer row
 * while pages remain, and drawing that row requests the next page, whose result returns through
 * the handler as CHECK_ALL_FOLLOWS. The paused flag set in onPause gates handleListResult and
 * onResponse, and needRefresh carries a reload over to onResume.
 */
package com.galmeto.meshow.main.myfollow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.activity.BaseListActivity;
import com.galmeto.kkcommon.listener.OnActivityStateListener;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.GetUserFansReq;
import com.galmeto.meshow.http.GetUserFollowsReq;
import com.galmeto.meshow.room.util.MeshowUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements IHttpCallback so the HttpMessageDump registration in onCreate delivers parser results
 * to onResponse, separate from the per-request callbacks that each enqueued task carries.
 */
public class FansOrFollows extends BaseListActivity implements IHttpCallback {

    private static final String INTENT_USER_ID = "userid";
    /**
     * Read only in onNewIntent, where it picks the title; onCreate instead compares the user id
     * with the logged-in id.
     */
    private static final String INTENT_IS_MINE = "mine";
    /**
     * Message what codes for MyHandler: each one except CHECK_ALL_FOLLOWS selects a screen state,
     * and CHECK_ALL_FOLLOWS carries a load-more RoomParser in msg.obj.
     */
    private static final int SHOW_LIST = 1;
    private static final int SHOW_ERROR = 2;
    private static final int SHOW_NO_DATA = 3;
    private static final int SHOW_GONE = 4;
    private static final int CHECK_ALL_FOLLOWS = 5;
    private static final int highlightColor = Color.parseColor("#ff6c00");
    /**
     * Static, so every instance of this activity and the static FansAdapter.requestNextPage share
     * one value; it selects the request type, the title and the event codes.
     */
    private static int functionTag;
    /**
     * Taken from the intent extra, which defaults to -1 when absent; -1 stops the screen before
     * any load.
     */
    private static long userId;
    private ListView listView;
    private ProgressBar progressBar;
    private ImageView errorImage;
    private TextView statusText;
    private TextView titleText;
    private FansAdapter adapter;
    private MyHandler handler;
    /**
     * True from onPause until onResume or onNewIntent; while set, handleListResult discards
     * results and onResponse skips its reload.
     */
    private boolean paused = false;
    private boolean isMine = false;
    /**
     * Set when a result is discarded while paused, or when onResponse sees a successful 10003001
     * or 10003002 on the 10003003 list; onResume turns it into a reload with reset.
     */
    private boolean needRefresh = false;
    /**
     * Key returned by registerCallbackReturnKey, kept only so onDestroy can unregister this
     * callback.
     */
    private String httpTag;

    /**
     * Runs every view-state change on the handler's looper and holds the activity through a
     * WeakReference, so a queued message does not keep the activity reachable; once it is
     * collected, dispatchMessage returns without doing anything.
     */
    private static class MyHandler extends Handler {
        WeakReference<FansOrFollows> activityRef;

        public MyHandler(FansOrFollows activity) {
            activityRef = new WeakReference<FansOrFollows>(activity);
        }

        /**
         * Overrides dispatchMessage rather than handleMessage, so only the what codes below are
         * acted on and a Runnable posted to this handler is not run.
         */
        @Override
        public void dispatchMessage(Message msg) {
            final FansOrFollows activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // Shows the spinner with loading text and requests page 1. arg1 == 1, sent by
                // onResume and onResponse, makes the result clear the adapter first, while
                // sendEmptyMessage leaves arg1 at 0 and the page is appended.
                case SHOW_LIST:
                    activity.listView.setVisibility(View.GONE);
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.errorImage.setVisibility(View.GONE);
                    activity.statusText.setVisibility(View.VISIBLE);
                    activity.statusText.setText(2131823328);
                    // A functionTag other than these two values shows the spinner but enqueues no
                    // request.
                    if (functionTag == 10003004) {
                        final boolean reset = msg.arg1 == 1;
                        HttpTaskManager.getInstance().enqueueTask(new GetUserFansReq(activity, 1, new IHttpCallback<RoomParser>() {
                            @Override
                            public void onResponse(RoomParser obj) throws Exception {
                                activity.handleListResult(obj, reset);
                            }
                        }));
                    } else if (functionTag == 10003003) {
                        final boolean reset = msg.arg1 == 1;
                        HttpTaskManager.getInstance().enqueueTask(new GetUserFollowsReq(activity, 1, new IHttpCallback<RoomParser>() {
                            @Override
                            public void onResponse(RoomParser obj) throws Exception {
                                activity.handleListResult(obj, reset);
                            }
                        }));
                    }

                    break;
                // msg.obj holds the text from ErrorCode.getErrorMessage; clickText is appended
                // after it and made clickable as a retry link.
                case SHOW_ERROR:
                    activity.listView.setVisibility(View.GONE);
                    activity.progressBar.setVisibility(View.GONE);
                    activity.errorImage.setVisibility(View.GONE);
                    activity.statusText.setVisibility(View.VISIBLE);
                    String clickText = activity.getString(2131824760);
                    SpannableString spanStr = new SpannableString(msg.obj + clickText);
                    spanStr.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Log.logTaskMessage("FansOrFollows", "txt onClick and retry");
                            activity.listView.setVisibility(View.GONE);
                            activity.errorImage.setVisibility(View.GONE);
                            activity.progressBar.setVisibility(View.VISIBLE);
                            activity.statusText.setVisibility(View.VISIBLE);
                            activity.statusText.setText(2131823328);
                            if (functionTag == 10003004) {
                                // Retries page pageIndex + 1 rather than page 1. After a failed
                                // first load pageIndex is still 0, so page 1 is requested, and the
                                // result is appended with reset false.
                                int pageIdx = activity.adapter.getPageIndex() + 1;

                                HttpTaskManager.getInstance().enqueueTask(
                                        new GetUserFansReq(activity, pageIdx, new IHttpCallback<RoomParser>() {
                                            @Override
                                            public void onResponse(RoomParser obj) throws Exception {
                                                activity.handleListResult(obj, false);
                                            }
                                        }));
                            } else if (functionTag == 10003003) {
                                int pageIdx = activity.adapter.getPageIndex() + 1;
                                HttpTaskManager.getInstance().enqueueTask(
                                        new GetUserFollowsReq(activity, pageIdx, new IHttpCallback<RoomParser>() {
                                            @Override
                                            public void onResponse(RoomParser obj) throws Exception {
                                                activity.handleListResult(obj, false);
                                            }
                                        })
                                );
                            }
                        }
                    }, MeshowUtil.getLanguageOffset(activity, spanStr.length()), spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    activity.statusText.setText(spanStr);
                    // LinkMovementMethod routes touches on the TextView to the ClickableSpan;
                    // without it onClick would not fire.
                    activity.statusText.setMovementMethod(LinkMovementMethod.getInstance());
                    break;
                // arg1 chooses the empty state: a negative value shows the error image alone, and
                // any other value is passed to setText as a resource id. handleListResult sends -1
                // for 10003003 and a resource id for 10003004.
                case SHOW_NO_DATA:
                    activity.listView.setVisibility(View.GONE);
                    activity.progressBar.setVisibility(View.GONE);
                    int errorCode = msg.arg1;
                    if (errorCode < 0) {
                        activity.errorImage.setVisibility(View.VISIBLE);
                        activity.statusText.setVisibility(View.GONE);
                    } else {
                        activity.errorImage.setVisibility(View.GONE);
                        activity.statusText.setVisibility(View.VISIBLE);
                        activity.statusText.setText(errorCode);
                    }
                    break;
                // Content state: shows the list and hides the spinner, error image and status
                // text.
                case SHOW_GONE:
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.progressBar.setVisibility(View.GONE);
                    activity.errorImage.setVisibility(View.GONE);
                    activity.statusText.setVisibility(View.GONE);
                    break;
                // Load-more result posted by FansAdapter.requestNextPage; it is always appended
                // and never resets the list.
                case CHECK_ALL_FOLLOWS: {
                    RoomParser ri = (RoomParser) msg.obj;
                    activity.handleListResult(ri, false);
                }
                break;
            }
        }
    }

    /**
     * handler must already exist here, because FansAdapter keeps the reference it receives and
     * drops load-more results when that reference is null.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.center_text);
        ImageView leftButton = (ImageView) findViewById(R.id.left_img);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                // onBackPressed above records its own page event with code 97, so a tap on this
                // button records 97 and then 98. Page code 120 goes with tag 10003004 and 119 with
                // any other tag.
                MeshowUtilActionEvent.insertNormalPage(FansOrFollows.this,
                        functionTag == 10003004 ? "120" : "119", "98");
            }
        });
        // INVISIBLE rather than GONE keeps the right button's space in the layout.
        findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
        listView = this.getListView();
        adapter = new FansAdapter(this, handler);
        listView.setAdapter(adapter);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_view);
        errorImage = (ImageView) findViewById(R.id.errorImg);
        statusText = (TextView) findViewById(R.id.statusTxt);
    }

    /**
     * Chooses by the node's state. A node that is playing (playState > 0), is a playback actor or
     * is on microphone only has a room event recorded here. Any other node is passed to Util.noOp
     * with its id, avatar and actor flag, and a profile event is recorded. Event codes pair 120
     * with tag 10003004 and 119 with the rest, and the position is sent as its decimal string.
     */
    private void handleItemClick(RoomNode roomNode, int position) {
        long memberId = roomNode.userId;
        // if click myself, not to live
        if (memberId == MeshowSetting.getInstance().getUserId()) {
            // For the user's own row, a live state of 0 or less returns before any event is
            // recorded; a positive state falls through to the checks below.
            if (MeshowSetting.getInstance().getLiveState() <= 0) {
                return;
            }
        }
        if (roomNode.playState > 0 || roomNode.isPlaybackActor == 1 || roomNode.isOnMicrophone == 1) {
            if (functionTag == 10003004) {
                MeshowUtilActionEvent.insertRoomRemark(this,
                        "120", "12003", memberId, (String) null, position + "");
            } else {
                MeshowUtilActionEvent.insertRoomRemark(this,
                        "119", "11903", memberId, (String) null, position + "");
            }
        } else {
            Util.noOp(this, memberId, false, false, roomNode.avatar, roomNode.isActor());
            if (functionTag == 10003004) {
                MeshowUtilActionEvent.insertProfileRemark(this,
                        "120", "12002", roomNode.userId);
            } else {
                MeshowUtilActionEvent.insertProfileRemark(this,
                        "119", "11902", roomNode.userId);
            }
        }

    }

    /**
     * Shared end of every page load. reset true clears the adapter before appending; the page-1
     * reloads from onResume and onResponse use it. Example: a load-more returns 0 nodes while
     * loadingMore is true, so the empty-state branch is skipped and appendData receives the empty
     * list, which sets noMoreData and lets the footer show its end text.
     */
    private void handleListResult(RoomParser ri, boolean reset) {
        if (!paused) {
            // A result code of 0 takes the success path; any other value goes to the error branch
            // below.
            long resultCode = ri.getResultCode();
            if (resultCode == 0) {
                if (reset) {
                    adapter.reset();
                }
                ArrayList<RoomNode> roomList = ri.getRoomNodes();
                Log.logTaskMessage("FansOrFollows", "get fans size=" + roomList.size());
                // Only an empty page on a non-load-more request shows the empty screen; an empty
                // load-more page still reaches appendData.
                if (roomList.size() == 0 && !adapter.isLoadingMore()) {
                    Message msg = handler.obtainMessage(SHOW_NO_DATA);
                    msg.what = SHOW_NO_DATA;
                    if (functionTag == 10003004) {
                        msg.arg1 = 2131823620;
                    } else if (functionTag == 10003003) {
                        msg.arg1 = -1;
                    }
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                } else {
                    // setMaxPage must run before appendData, which compares the incremented
                    // pageIndex with maxPage to decide whether the footer row is counted.
                    adapter.setMaxPage(ri.getPageTotal());
                    adapter.appendData(roomList);
                    if (handler != null) {
                        handler.sendEmptyMessage(SHOW_GONE);
                    }
                    // The adapter keeps its own copy of the references from addAll, so clearing
                    // the parser's list leaves the displayed rows in place.
                    roomList.clear();
                    // Only reloads jump back to the top; appended pages keep the current scroll
                    // position.
                    if (reset) {
                        this.listView.setSelection(0);
                    }
                }
            } else {
                Log.logWarning("FansOrFollows", "get fans failed->" + resultCode);
                String resultMsg = ErrorCode.getErrorMessage(resultCode);
                // A failed load-more keeps the rows on screen: finishLoadMore sets noMoreData and
                // the error goes out as a toast. A failed first load replaces the screen with the
                // retry text instead.
                if (adapter.isLoadingMore()) {
                    adapter.finishLoadMore();
                    Util.showShortToastAsync(resultMsg);
                } else {
                    Message msg = handler.obtainMessage(SHOW_ERROR);
                    msg.what = SHOW_ERROR;
                    msg.obj = resultMsg;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }
            }
        } else {
            // The dropped result is replaced by a reload from page 1 in onResume.
            adapter.loadingMore = false;
            needRefresh = true;
        }
    }

    /**
     * Switches on getExpectedCode. -65501 reloads from page 1 with reset unless paused. A
     * successful 10003001 or 10003002 while the 10003003 list is shown marks needRefresh, so
     * onResume reloads. A successful 202 redraws the current rows without fetching anything.
     */
    @Override
    public void onResponse(Parser parser) throws Exception {
        switch (parser.getExpectedCode()) {
            case -65501:
                if (!paused) {
                    handler.sendMessage(handler.obtainMessage(SHOW_LIST, 1, 0));
                }
                break;
            case 10003001:
            case 10003002:
                if (parser.isSuccess() && functionTag == 10003003)
                    needRefresh = true;
                break;
            case 202:
                // adapter becomes null in onDestroy, so a delivery that arrives after it is
                // skipped.
                if (!paused && adapter != null && parser.isSuccess())
                    adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Records page event 97 after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MeshowUtilActionEvent.insertNormalPage(FansOrFollows.this,
                functionTag == 10003004 ? "120" : "119", "97");
    }

    /**
     * Setup order matters: the callback key and handler are created before initViews, and the
     * views are found before the extras are checked, because the title and status text below use
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.logTaskMessage("FansOrFollows", "fansorfollows oncreate...");
        super.onCreate(savedInstanceState);
        setContentView(2131493472);
        // Registers this activity so onResponse receives parser results; the key is stored for
        // unregistering in onDestroy.
        httpTag = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        // Created before initViews so the adapter receives a non-null handler.
        handler = new MyHandler(this);
        initViews();
        functionTag = getIntent().getIntExtra("functionTag", -1);
        userId = getIntent().getLongExtra(INTENT_USER_ID, -1);
        Log.logTaskMessage("FansOrFollows", "mUserId=" + userId + " , functionTag->" + functionTag);
        // -1 is the default for a missing extra; if either extra is missing, an error dialog is
        // shown and nothing is loaded.
        if (userId == -1 || functionTag == -1) {
            Util.showErrorDialogRes(this, 2131824124);
            return;
        }
        Log.logTaskMessage("FansOrFollows", "functionTag->" + functionTag);
        // Here ownership comes from comparing the user id with the logged-in id, and it decides
        // which title resource is used.
        isMine = userId == MeshowSetting.getInstance().getUserId();
        if (functionTag == 10003004) {
            if (isMine) {
                titleText.setText(2131823928);
            } else {
                titleText.setText(2131822568);
            }
        } else if (functionTag == 10003003) {
            if (isMine) {
                titleText.setText(2131823929);
            } else {
                titleText.setText(2131822571);
            }
        }
        // networkTypeRed stays -1 unless getNetworkStatus returns 0. In that case it holds the
        // text shown in place of loading; with any other status, SHOW_LIST starts the first load.
        int networkTypeRed = -1;
        if (Util.getNetworkStatus(this) == 0) {
            networkTypeRed = 2131822245;
        }

        if (networkTypeRed != -1) {
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            errorImage.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(networkTypeRed);
        } else {
            // sendEmptyMessage leaves arg1 at 0, so the first page is appended without reset; the
            // adapter is still empty at this point.
            handler.sendEmptyMessage(SHOW_LIST);
        }

    }

    /**
     * Unregisters the callback, releases the adapter and detaches it from the list, then drops the
     * view references before clearing the handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (httpTag != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(httpTag);
            httpTag = null;
        }
        if (adapter != null) {
            adapter.release();
        }
        adapter = null;
        if (listView != null) {
            listView.setAdapter(null);
        }
        listView = null;
        progressBar = null;
        errorImage = null;
        statusText = null;
        // Queued messages are removed before handler is nulled; a SHOW_* message that ran later
        // would dereference the view fields nulled above.
        handler.removeCallbacksAndMessages(null);
        handler = null;

    }

    /**
     * Ignores taps on the footer, blocks navigation when offline, and otherwise hands the row's
     * node and position to handleItemClick.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The footer sits at index items.size(), one past the last node, so it must return here
        // before getItem would read past the list.
        if(adapter.isLoadMorePosition(position)){
            return;
        }
        // With no network a toast is shown and the row opens nothing.
        if (Util.getNetworkStatus(this) == 0) {
            Util.showShortToastRes(2131822245);
            return;
        }
        handleItemClick((RoomNode) adapter.getItem(position), position);
    }

    /**
     * Reuses this instance for new extras: it clears paused and the adapter rows, then repeats the
     * extra checks, title choice and first load of onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.logTaskMessage("FansOrFollows", "fansorfollows onNewIntent...");
        paused = false;
        functionTag = 0;
        if (adapter != null) {
            adapter.reset();
        }
        functionTag = intent.getIntExtra("functionTag", -1);
        userId = intent.getLongExtra(INTENT_USER_ID, -1);
        Log.logTaskMessage("FansOrFollows", "mUserId=" + userId + " , functionTag->" + functionTag);
        if (userId == -1 || functionTag == -1) {
            Util.showErrorDialogRes(this, 2131824124);
            return;
        }
        Log.logTaskMessage("FansOrFollows", "functionTag->" + functionTag);
        // Here the title follows the INTENT_IS_MINE extra, defaulting to false, rather than the id
        // comparison made in onCreate; the isMine field is left as it was.
        boolean isMine = intent.getBooleanExtra(INTENT_IS_MINE, false);
        if (functionTag == 10003004) {
            if (isMine) {
                titleText.setText(2131823928);
            } else {
                titleText.setText(2131822568);
            }
        } else if (functionTag == 10003003) {
            if (isMine) {
                titleText.setText(2131823929);
            } else {
                titleText.setText(2131822571);
            }
        }

        int networkTypeRed = -1;
        if (Util.getNetworkStatus(this) == 0) {
            networkTypeRed = 2131822245;
        }

        if (networkTypeRed != -1) {
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            errorImage.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(networkTypeRed);
        } else {
            handler.sendEmptyMessage(SHOW_LIST);
        }

    }

    /**
     * paused is set before the superclass call, so results arriving from here on are dropped by
     * handleListResult.
     */
    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    /**
     * A pending refresh reloads page 1 with reset and clears the flag; otherwise the adapter is
     * only redrawn through resume().
     */
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (needRefresh) {
            Message msg = handler.obtainMessage(SHOW_LIST, 1, 0);
            handler.sendMessage(msg);
            needRefresh = false;
        } else {
            if (adapter != null) {
                adapter.resume();
            }
        }
        // Records page event 99 on every resume, with 120 or 119 chosen by functionTag as
        // elsewhere.
        MeshowUtilActionEvent.insertNormalPage(FansOrFollows.this,
                functionTag == 10003004 ? "120" : "119", "99");

    }

    /**
     * adapter.pause sets stopped and redraws the rows.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (adapter != null) {
            adapter.pause();
        }
    }


    /**
     * Holds the rows loaded so far and the paging state: pageIndex counts the pages appended,
     * maxPage is the page total from the last result, and count is what the list sees. A footer
     * row at index items.size() exists while pageIndex < maxPage. Drawing that row requests the
     * next page, and loadingMore stops a second request from starting while one is pending.
     */
    public static class FansAdapter extends BaseAdapter implements OnActivityStateListener {

        protected Context context;
        protected ArrayList<RoomNode> items;
        /**
         * Number of pages appended so far; the next request asks for pageIndex + 1.
         */
        protected int pageIndex = 0;
        /**
         * Value returned by getCount: items.size(), plus one footer row while pages remain.
         */
        protected int count;
        protected int maxPage;
        /**
         * Set when a next-page request starts; cleared by appendData, reset, finishLoadMore and by
         * a result handleListResult drops while paused. While it is true the footer only shows the
         * spinner and never requests.
         */
        protected boolean loadingMore;
        /**
         * Set by an empty page or a failed load-more; it decides whether a footer draw shows the
         * end text, retries or shows the offline text.
         */
        protected boolean noMoreData;
        /**
         * Set by pause and release, cleared by resume.
         */
        protected boolean stopped;
        /**
         * The activity's handler; load-more results are posted through it and are dropped when it
         * is null.
         */
        protected MyHandler handler;

        /**
         * View holder stored as the row's tag, so a recycled row skips the findViewById calls; one
         * layout serves both the node rows and the footer.
         */
        class FansItem {
            LinearLayout infoLayout;
            CircleImageView avatar;
            ImageView levelIcon;
            TextView nameText;
            ImageView liveIcon;
            TextView countText;
            TextView fansCountText;
            TextView micLabel;
            TextView liveEndText;
            View divider;

            View loadMoreView;
            TextView loadMoreText;
            ProgressBar loadMoreProgress;
        }

        /**
         * Leaves handler null, so requestNextPage results from an adapter built this way are not
         * delivered.
         */
        public FansAdapter(Context c) {
            this.context = c;
            items = new ArrayList<>();
        }

        public FansAdapter(Context c, MyHandler handler) {
            this(c);
            this.handler = handler;
        }

        /**
         * Positions below items.size() bind a RoomNode, and a position at or past it is the
         * footer. Because recycled views move between the two kinds, each branch sets the
         * visibility of every part it uses.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.logNetwork("FansOrFollows", "getView position =  " + position);

            FansItem item;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(2131492988, parent, false);
                item = new FansItem();
                item.infoLayout = (LinearLayout) convertView.findViewById(R.id.info_layout);
                item.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
                item.avatar.setDrawBackground(false);
                item.levelIcon = (ImageView) convertView.findViewById(R.id.level_img);
                item.nameText = (TextView) convertView.findViewById(R.id.name_text);
                item.liveIcon = (ImageView) convertView.findViewById(R.id.live_img);
                item.micLabel = (TextView) convertView.findViewById(R.id.love_label_txt);
                item.countText = (TextView) convertView.findViewById(R.id.audince);
                item.fansCountText = (TextView) convertView.findViewById(R.id.fans_number_txt);
                item.divider = convertView.findViewById(R.id.divider);
                item.liveEndText = (TextView) convertView.findViewById(R.id.his_fans_time);
                item.loadMoreView = convertView.findViewById(R.id.loading_more_layout);
                item.loadMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.logTaskMessage("FansOrFollows", "load more click");
                        // Setting loadingMore here redraws the footer as loading. The page is
                        // requested here, because the loadingMore branch in getView never
                        // calls requestNextPage.
                        if (loadingMore) {
                            Log.logWarning("FansOrFollows", "has add task to load more");
                            return;
                        }
                        noMoreData = false;
                        loadingMore = true;
                        notifyDataSetChanged();
                        requestNextPage();
                    }
                });
                item.loadMoreText = (TextView) convertView.findViewById(R.id.loading_more_text);
                item.loadMoreProgress = (ProgressBar) convertView.findViewById(R.id.loading_more_progress);
                convertView.setTag(item);
            } else {
                item = (FansItem) convertView.getTag();
            }

            if (position >= items.size()) {
                //即将滑到最后一条的时候加载最新的数据
                Log.logNetwork("FansOrFollows", "lll  position(" + position + ") > = " + items.size() + "is true");
                item.avatar.setVisibility(View.GONE);
                item.infoLayout.setVisibility(View.GONE);
                item.liveIcon.setVisibility(View.GONE);
                item.micLabel.setVisibility(View.GONE);
                item.loadMoreView.setVisibility(View.VISIBLE);
                item.loadMoreText.setVisibility(View.VISIBLE);

                // noMoreData is set by an empty page or a failed load-more. If the spinner is still visible, the footer
                // now shows the "no more" text. If it is not, a later draw with the network up
                // clears the flag and asks for the page again.
                if (noMoreData) {
                    //没有更多数据可以加载
                    if (item.loadMoreProgress.getVisibility() == View.VISIBLE) {
                        item.loadMoreProgress.setVisibility(View.GONE);
                        item.loadMoreText.setText(2131823325);
                    } else {
                        // 列表已经划到最后一条数据
                        long network = Util.getNetworkStatus(context);
                        if (network > 0) {
                            noMoreData = false;
                            loadingMore = true;
                            item.loadMoreProgress.setVisibility(View.VISIBLE);
                            item.loadMoreText.setText(2131823328);
                            //获取下一页
                            requestNextPage();
                        } else {
                            item.loadMoreProgress.setVisibility(View.GONE);
                            item.loadMoreText.setText(2131822245);
                        }
                    }

                } else {
                    if (loadingMore) {
                        //当前加载最新的数据中，因为有网络也有load more操作区域，但又不是第一次加载
                        item.loadMoreProgress.setVisibility(View.VISIBLE);
                        item.loadMoreText.setText(2131823328);
                    } else {
                        //想要加载更多， 检查网络判断是否要加载
                        long networkType = Util.getNetworkStatus(context);
                        // Example: 20 rows with pageIndex 1 and maxPage 3 give a count of 21.
                        // Drawing position 20 with the network up sets loadingMore and requests
                        // page 2, and later draws of the footer only show the spinner until the
                        // result clears loadingMore.
                        if (networkType > 0) {
                            item.loadMoreProgress.setVisibility(View.VISIBLE);
                            item.loadMoreText.setText(2131823328);
                            loadingMore = true;
                            requestNextPage();
                        } else {
                            item.loadMoreProgress.setVisibility(View.GONE);
                            item.loadMoreText.setText(2131822245);
                        }
                    }
                }
                return convertView;
            }
            // Node row: hides the footer part and shows the avatar and info block again after any
            // recycling from a footer.
            item.loadMoreView.setVisibility(View.GONE);
            item.avatar.setVisibility(View.VISIBLE);
            item.infoLayout.setVisibility(View.VISIBLE);

            RoomNode node = items.get(position);

            item.nameText.setText(node.roomName);
            int defaultImg = ResourceUtil.getGenderIconRes(node.sex);
            String avatarUrl = node.avatar;
            // An empty avatar URL shows the default icon for node.sex directly; otherwise Glide
            // loads the URL resized to 50, with the same default as placeholder and error image.
            if (TextUtils.isEmpty(avatarUrl)) {
                item.avatar.setImageResource(defaultImg);
            } else {
                GlideUtil.loadWithWrap(item.avatar, avatarUrl,
                        b -> b.resetSize(50),
                        b -> b.placeholder(defaultImg)
                                .error(defaultImg));
            }
            // On-microphone nodes show the label and the animated live icon; the animation is
            // fetched and started again on each bind.
            if (node.isOnMicrophone == 1) {
                item.micLabel.setVisibility(View.VISIBLE);
                item.liveIcon.setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(2131233862);
                item.liveIcon.setBackground(animationDrawable);
                animationDrawable.start();
            } else {
                item.micLabel.setVisibility(View.GONE);
                item.liveIcon.setVisibility(View.GONE);
            }

            // For actorTag 1, playState > 0 shows the audience count and live icon, and playState
            // 0 shows the time since liveendtime when formatElapsedTime returns non-empty text.
            // The live icon is hidden only when the node is not also on microphone, so the
            // microphone case above keeps it.
            if (node.actorTag == 1) {
                if (node.playState > 0) {//直播
                    item.liveEndText.setVisibility(View.GONE);
                    item.countText.setVisibility(View.VISIBLE);
                    item.liveIcon.setVisibility(View.VISIBLE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(2131233862);
                    item.liveIcon.setBackground(animationDrawable);
                    animationDrawable.start();
                } else if (node.playState == 0) {//未开播，将昨天或之前的直播时间展示
                    String timeStr = MeshowUtil.formatElapsedTime(context, node.liveendtime);
                    if (!TextUtils.isEmpty(timeStr)) {
                        item.liveEndText.setVisibility(View.VISIBLE);
                        item.liveEndText.setText(String.format(Locale.US, context.getString(2131826916), timeStr));
                    } else {
                        item.liveEndText.setVisibility(View.GONE);
                    }
                    item.countText.setVisibility(View.GONE);
                    if (node.isOnMicrophone != 1) {
                        item.liveIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                item.liveEndText.setVisibility(View.GONE);
                item.countText.setVisibility(View.GONE);
                if (node.isOnMicrophone != 1) {
                    item.liveIcon.setVisibility(View.GONE);
                }
            }

            // Recycled rows keep their layout params, so width and height are reset to wrap
            // content before either branch sets the level icon.
            ViewGroup.LayoutParams levelLp = item.levelIcon.getLayoutParams();
            levelLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            levelLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (node.actorTag == 1) {
                // The int returned by getResourceColorValue is used as an image resource id for
                // the actor level.
                int actorLevel = Util.getResourceColorValue(node.actorLevel);
                item.levelIcon.setVisibility(View.VISIBLE);
                item.levelIcon.setImageResource(actorLevel);
            } else {
                ResourceUtil.showRichLevel(node.richLevel, node.userId, item.levelIcon);
            }
            item.countText.setText(String.valueOf(node.curMembers));

            // The fans count shows only when it is non-zero and the node is playing; for example,
            // fansMembers 5 with playState 0 stays hidden.
            if (node.fansMembers == 0) {
                item.fansCountText.setVisibility(View.GONE);
            } else {
                if (node.playState > 0) {
                    item.fansCountText.setVisibility(View.VISIBLE);
                    item.fansCountText.setText(String.format(Locale.US, context.getString(2131820828), node.fansMembers + ""));
                } else {
                    item.fansCountText.setVisibility(View.GONE);
                }
            }
            // The divider is hidden under the last loaded node, even when a footer row follows it.
            if (position == items.size() - 1) {
                item.divider.setVisibility(View.GONE);
            } else {
                item.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Valid only below items.size(); onListItemClick filters out the footer index with
         * isLoadMorePosition before calling this.
         */
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Returns count rather than items.size(), so the footer row is included while pages
         * remain, and the result is 0 before the first append.
         */
        @Override
        public int getCount() {
            return count;
        }

        /**
         * Example with maxPage 3 and pages of 20 nodes: the first call gives pageIndex 1 and count
         * 21, with a footer; the third gives pageIndex 3, and since 3 >= 3 the count is 60 with no
         * footer. A null or empty list adds no rows and only sets noMoreData. In every case
         * loadingMore is cleared and the list is redrawn.
         */
        protected void appendData(ArrayList<RoomNode> roomList) {
            if (roomList == null || roomList.size() == 0) {
                noMoreData = true;
            } else {
                items.addAll(roomList);
                ++pageIndex;
                Log.logTaskMessage("FansOrFollows", "==follows pageIdx=" + pageIndex + ",maxPage=" + maxPage);
                if (pageIndex >= maxPage) {
                    count = items.size();
                } else {
                    count = items.size() + 1;
                }
                Log.logTaskMessage("FansOrFollows", "==follows mCount=" + count + ",mFans.size=" + items.size());
            }
            loadingMore = false;
            notifyDataSetChanged();
        }

        /**
         * Clears the rows and paging counters without notifying the list; noMoreData keeps its
         * value.
         */
        void reset() {
            if (items != null) {
                items.clear();
            }
            count = 0;
            maxPage = 0;
            pageIndex = 0;
            loadingMore = false;
        }

        /**
         * Called from onDestroy: items becomes null and count 0, and onDestroy detaches the
         * adapter from the list straight afterwards.
         */
        public void release() {
            stopped = true;
            if (items != null) {
                items.clear();
            }
            items = null;
            count = 0;
            context = null;
        }

        public void resume() {
            stopped = false;
            notifyDataSetChanged();
        }

        /**
         * Called for a failed load-more: with noMoreData set, the next footer draw follows the
         * rules in getView for showing the end text or retrying.
         */
        void finishLoadMore() {
            noMoreData = true;
            loadingMore = false;
            notifyDataSetChanged();
        }

        public void pause() {
            stopped = true;
            notifyDataSetChanged();
        }

        boolean isLoadingMore() {
            return loadingMore;
        }

        /**
         * Asks for page pageIndex + 1 using the outer static functionTag; any other tag sends
         * nothing. The response is posted as CHECK_ALL_FOLLOWS, so handleListResult runs on the
         * handler with reset false.
         */
        protected void requestNextPage() {
            if (functionTag == 10003004) {
                HttpTaskManager.getInstance().enqueueTask(
                        new GetUserFansReq(this.context, pageIndex + 1, new IHttpCallback<RoomParser>() {
                            @Override
                            public void onResponse(RoomParser obj) throws Exception {
                                if (handler != null) {
                                    Message msg = handler.obtainMessage(CHECK_ALL_FOLLOWS);
                                    msg.obj = obj;
                                    handler.sendMessage(msg);
                                }
                            }
                        }));
            } else if (functionTag == 10003003) {
                HttpTaskManager.getInstance().enqueueTask(
                        new GetUserFollowsReq(this.context, pageIndex + 1, new IHttpCallback<RoomParser>() {
                            @Override
                            public void onResponse(RoomParser obj) throws Exception {
                                if (handler != null) {
                                    Message msg = handler.obtainMessage(CHECK_ALL_FOLLOWS);
                                    msg.obj = obj;
                                    handler.sendMessage(msg);
                                }
                            }
                        }));
            }
        }

        public void setMaxPage(int pageTotal) {
            maxPage = pageTotal;
        }

        int getPageIndex() {
            return pageIndex;
        }

        /**
         * True only for the footer row. For example, 20 rows with pageIndex 1 and maxPage 3 make
         * position 20 true, while after the last page, when pageIndex equals maxPage, no position
         * is.
         */
        protected boolean isLoadMorePosition(int position){
            return pageIndex < maxPage && position == items.size();
        }

    }
}
