/*
 * Shows two lists of live rooms fetched over HTTP: rooms related to the signed-in user, paged by
 * an index starting at 0, and a "hot rise" list paged by a page number starting at 1. onCreate
 * registers the activity with HttpMessageDump and builds the views. It then either shows a retry
 * view (no session token or no network) or starts both first-page loads; retry, pull-to-refresh
 * and the adapter's "more" callbacks all go back through the same two load methods. Each response
 * fills its own accumulating list, tags every room with an enter-from string, and hands both the
 * whole list and the new page to the one shared FollowTwoLineAdapter. A room tap runs openRoom and
 * then enterRoom, and onDestroy drops the registration key.
 */
package com.galmeto.meshow.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.MyAnchorParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.RoomHotRiseDataReq;
import com.galmeto.kkcommon.struct.HotRiseRoomParser;
import com.galmeto.kkcommon.util.EnterFromManager;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.main.homeFrag.adapter.BaseTwoLineAdapter;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.main.myfollow.FollowTwoLineAdapter;
import com.galmeto.meshow.room.roomdata.RoomDataCollection;
import com.galmeto.meshow.room.sns.req.GetUserRelativeRoomsReq;

import java.util.ArrayList;

public class OnLiveRoomActivity extends BaseActivity implements IHttpCallback {
    private final String logTag = OnLiveRoomActivity.class.getSimpleName();
    /**
     * Key returned when this activity registers as an HttpMessageDump callback; onDestroy
     * unregisters with it and nulls it, so a repeated unregister is skipped.
     */
    private String messageDumpId;
    private String userName;
    private AnimProgressBar progressBar;
    /**
     * Total most recently reported by a relative-rooms response, passed to the adapter together
     * with each page.
     */
    private int roomTotal;
    private PullToRefresh refreshLayout;
    private ListView roomListView;
    private FollowTwoLineAdapter roomAdapter;
    /**
     * Accumulated pages of each section: cleared when a first page arrives and appended to for
     * later pages.
     */
    private ArrayList<RoomNode> relativeRooms;
    private ArrayList<RoomNode> hotRiseRooms;

    /**
     * Index 0 is the first page and asks for 10 rooms; later indexes come from the adapter's
     * "more" callback and ask for 20. The index is passed through to onRelativeRoomsLoaded so it
     * can decide between replacing and appending.
     */
    private void loadRelativeRooms(final int index) {
        final int pageSize = index == 0 ? 10 : 20;
        HttpTaskManager.getInstance()
                .enqueueTask(new GetUserRelativeRoomsReq(this, parser -> onRelativeRoomsLoaded(index, parser), index, pageSize));
    }

    private void loadHotRiseRooms(final int page) {
        // Clearing before the request is built means getRecentRoomIds sends an empty string for
        // page 1, while later pages send the ids of up to the last 10 rooms already shown.
        if (page == 1) {
            hotRiseRooms.clear();
        }
        HttpTaskManager.getInstance().enqueueTask(
                new RoomHotRiseDataReq(OnLiveRoomActivity.this, page, 20, getRecentRoomIds(),
                        new IHttpCallback<HotRiseRoomParser>() {
                            @Override
                            public void onResponse(HotRiseRoomParser hotRisePaser) throws Exception {
                                // Progress is hidden and the list shown on every response, whether
                                // it succeeded or not.
                                progressBar.hideAll();
                                roomListView.setVisibility(View.VISIBLE);
                                if (hotRisePaser.isSuccess()) {
                                    ArrayList<RoomNode> rooms = hotRisePaser.rooms;
                                    // An empty first page returns here, leaving hotRiseRooms as it
                                    // was cleared at request time and the adapter untouched.
                                    if ((rooms == null || rooms.size() == 0) && page == 1) {
                                        return;
                                    }
                                    if (page == 1) {
                                        hotRiseRooms.clear();
                                    }
                                    roomAdapter.resetPaging(page != 1);
                                    // Hot-rise rooms get the Home_Floating value plus ".1" and
                                    // pageActionEvent 1, which sets them apart from relative rooms
                                    // tagged ".0" and 0.
                                    tagEnterFrom(rooms, EnterFromManager.FromItem.Home_Floating.getValue() + ".1", 1);
                                    if (rooms != null && rooms.size() > 0) {
                                        hotRiseRooms.addAll(rooms);
                                    }
                                    // The adapter receives the whole accumulated list plus only
                                    // the new page; the last flag is true only when hasNextPage
                                    // equals 1.
                                    roomAdapter.updateList(hotRiseRooms, rooms, page != 1,
                                            hotRisePaser.hasNextPage == 1);
                                } else {
                                    // A failed later page resets the adapter's paging; a failed
                                    // first page leaves the adapter as it is.
                                    if (page != 1) {
                                        roomAdapter.reset();
                                    }
                                }
                            }
                        }));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493649);
        messageDumpId = HttpMessageDump.getInstance().registerCallbackReturnKey(OnLiveRoomActivity.this);
        relativeRooms = new ArrayList<>();
        hotRiseRooms = new ArrayList<>();
        // Views are built before the checks below because showRetryView uses roomListView and
        // progressBar.
        initViews();
        // Without a session token (not signed in) nothing is loaded and only the retry view shows.
        if (MeshowSetting.getInstance().getSessionToken() == null) {
            showRetryView(2131823347);
            return;
        }
        // Any non-zero network status counts as connected; both sections then load in parallel,
        // and each response hides the progress bar on its own.
        if (Util.getNetworkStatus(this) != 0) {
            userName = MeshowSetting.getInstance().getUserName().trim();
            loadRelativeRooms(0);
            loadHotRiseRooms(1);
        } else {
            showRetryView(2131822245);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageDumpId != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(messageDumpId);
            messageDumpId = null;
        }
        // Detaches the adapter and drops the view references when the activity is destroyed.
        roomListView.setAdapter(null);
        roomListView = null;
        progressBar = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Puts the screen back into its loading state and reruns both first-page loads.
     */
    private void retryLoad(View v) {
        roomListView.setVisibility(View.GONE);
        progressBar.showLoading();
        loadRelativeRooms(0);
        loadHotRiseRooms(1);
    }

    /**
     * Receives results routed through HttpMessageDump. For the five listed expected codes, result
     * 402101 is ignored while this activity is on top. Result 0 reloads the first relative-rooms
     * page. Any other result is logged and shows the same retry message used for a missing session
     * token.
     */
    @Override
    public void onResponse(Parser parser) throws Exception {
        switch (parser.getExpectedCode()) {
            case 40000002:
            case 40000021:
            case 40000022:
            case 40001003:
            case 40001011:
                AppMsgParser appMsgParser = (AppMsgParser) parser;
                if (parser.getResultCode() == 402101L && Util.isTopActivity(this)) {
                    return;
                }
                long code = parser.getResultCode();
                if (code == 0L) {
                    loadRelativeRooms(0);
                } else {
                    Log.logWarning(logTag, "login failed->" + code);
                    showRetryView(2131823347);
                }
                break;
        }
    }


    @Override
    public void onResume() {
        // The page id is set before super.onResume; the same "76" is used as the page in the
        // action event logged by enterRoom.
        BaseActivityCallback.pageId = "76";
        super.onResume();
    }


    @Override
    public void onStop() {
        Log.logTaskMessage(logTag, "==>onStop");
        super.onStop();
    }

    private void loadMoreHotRise(int page) {
        loadHotRiseRooms(page);
    }

    /**
     * Hides the list and shows the given message in the progress bar's retry view; tapping it runs
     * retryLoad.
     */
    private void showRetryView(int msgRes) {
        roomListView.setVisibility(View.GONE);
        progressBar.setRetryView(msgRes);
        progressBar.setRetryClickListener((View v) ->
                retryLoad(v));
    }


    /**
     * Wires the title bar. The right-hand view and the confirm button are hidden and do nothing.
     * The final title is the text set after the list is initialised.
     */
    private void initViews() {
        TextView mTitle = findViewById(2131298506);
        mTitle.setText(2131827615);
        findViewById(2131298602).setOnClickListener(this::onBackClick);

        findViewById(2131300348).setVisibility(View.INVISIBLE);
        TextView btnSure = findViewById(2131300349);
        btnSure.setText(2131824101);
        btnSure.setVisibility(View.GONE);
        btnSure.setOnClickListener(v -> {

        });
        initListAndRefresh();
        mTitle.setText(2131827613);
    }

    private void initListAndRefresh() {
        refreshLayout = (PullToRefresh) findViewById(2131300232);
        // Only onRefresh acts: a pull reloads the first page of both sections.
        refreshLayout.setUpdateHandle(new PullToRefresh.UpdateHandle() {

            @Override
            public void onStart() {
            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onRefresh() {
                loadRelativeRooms(0);
                loadHotRiseRooms(1);
            }
        });
        roomListView = findViewById(2131298718);
        // The list stays hidden until the first response arrives.
        roomListView.setVisibility(View.GONE);
        roomAdapter = new FollowTwoLineAdapter(this);
        // The adapter supplies the next relative-rooms index when its "more" item is clicked.
        roomAdapter.setListener(new FollowTwoLineAdapter.IFollowTwoLineAdaterListener() {
            @Override
            public void onMoreClicked(int pageIndex) {
                loadRelativeRooms(pageIndex);
            }
        });
        roomListView.setAdapter(roomAdapter);
        roomAdapter.setOnRoomClickListener(new BaseTwoLineAdapter.OnRoomClickListener<RoomNode>() {
            @Override
            public void onRoomClick(RoomNode node, int enterFrom) {
                openRoom(node, enterFrom);
            }
        });

        // The hot-rise "more" callback passes the page number straight to loadHotRiseRooms.
        roomAdapter.setOnMoreListener(page -> loadMoreHotRise(page));

        progressBar = findViewById(2131300008);
        progressBar.showLoading();

    }

    /**
     * A null room is ignored. A position above -1 is stored in RoomDataCollection.position, while
     * -1 leaves it unchanged and later yields remark "0" in enterRoom.
     */
    protected void openRoom(RoomNode r, int position) {
        if (r == null) {
            return;
        }

        {
            if (position > -1)
                RoomDataCollection.position = position;
            enterRoom(r, position);
        }
    }


    /**
     * Always hides progress, shows the list and ends any pull-to-refresh. An empty first page
     * clears the list and only adds the adapter's top item, without calling setPageData. Page 0
     * otherwise replaces the list and later pages append to it. On an error code a toast is shown
     * only for later pages.
     */
    private void onRelativeRoomsLoaded(final int page, final MyAnchorParser parser) throws Exception {
        final long code = parser.getResultCode();
        progressBar.hideAll();
        roomListView.setVisibility(View.VISIBLE);
        refreshLayout.completeRefresh("");
        if (code == 0L) {
            ArrayList<RoomNode> rooms = parser.getRoomNodes();
            Log.logTaskMessage(logTag, "get room list size = " + rooms.size());
            if (rooms.size() == 0 && page == 0) {
                relativeRooms.clear();
                roomAdapter.addTopItem();
                return;
            }
            if (page == 0) {
                relativeRooms.clear();
            }
            tagEnterFrom(rooms, EnterFromManager.FromItem.Home_Floating.getValue() + ".0", 0);
            if (rooms != null && rooms.size() > 0) {
                relativeRooms.addAll(rooms);
            }
            roomTotal = parser.getRoomTotal();
            roomAdapter.setPageData(roomTotal, relativeRooms, rooms, page != 0);
        } else {
            Log.logWarning(logTag, "load room list error->" + code);
            if (page != 0) {
                Util.showShortToastAsync(ErrorCode.getErrorMessage(code));
            }
        }
    }

    /**
     * The user's own room is skipped when the anim notify flag is 0 or less. A room with a
     * non-zero playState, or flagged as a playback actor, is entered through Util.enterRoom after
     * the Global enter fields are set (type 8) and event "7601" is logged with remark "1" for a
     * given position or "0" for -1. Every other room goes to Util.noOp with its avatar.
     */
    private void enterRoom(RoomNode r, int position) {
        if (r.userId == MeshowSetting.getInstance().getUserId() && MeshowSetting.getInstance().getAnimNotifyFlag() <= 0) {
            return;
        }
        if (r.playState != 0 || r.isPlaybackActor == 1) {
            Global.enterRoomUserId = r.userId;
            Global.enterRoomType = 8;
            MeshowUtilActionEvent.insertNonEmptyRemark("76", "7601", position == -1 ? "0" : "1");
            Util.enterRoom(this, r.roomId, false, false, r.enterFrom, r.isActor());
        } else {
            Util.noOp(this, r.userId, false, false, r.avatar, r.isActor());
        }
    }

    /**
     * Builds a comma-separated list of the room ids of at most the last 10 hot-rise rooms. For
     * example, with 13 rooms first is 3, so indexes 3 to 12 are joined, with no comma after index
     * 12.
     */
    private String getRecentRoomIds() {
        String recentIds = "";
        if (hotRiseRooms != null && hotRiseRooms.size() > 0) {
            int first = hotRiseRooms.size() - 10 < 0 ? 0 : hotRiseRooms.size() - 10;
            for (int i = first; i < hotRiseRooms.size(); i++) {
                RoomNode room = hotRiseRooms.get(i);
                if (room != null) {
                    recentIds += String.valueOf(room.roomId);
                    if (i < hotRiseRooms.size() - 1) {
                        recentIds += ",";
                    }
                }
            }
        }
        return recentIds;
    }

    /**
     * Mutates the given rooms in place and returns the same list; a null or empty list, or an
     * empty enterFrom, is returned unchanged.
     */
    private ArrayList<RoomNode> tagEnterFrom(ArrayList<RoomNode> rooms, String enterFrom, int pageActionEvent) {
        if (rooms == null || rooms.size() == 0 || TextUtils.isEmpty(enterFrom)) {
            return rooms;
        }
        int size = rooms.size();
        for (int i = 0; i < size; i++) {
            rooms.get(i).enterFrom = enterFrom;
            rooms.get(i).pageActionEvent = pageActionEvent;
        }
        return rooms;
    }

    /**
     * Sets the callback's actionTriggered flag before handling the back action.
     */
    private void onBackClick(View v) {
        ((BaseActivityCallback) callback).actionTriggered.set(true);
        this.onBackPressed();
    }
}
