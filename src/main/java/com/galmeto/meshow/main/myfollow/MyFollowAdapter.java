/*
 * Adapts a ListView of rooms, and followType chooses the list: 1 is managed rooms, 2 is guards, 4
 * is the live list, and any other value is follows. A row tap goes through onItemClick to
 * enterRoom, which records events that depend on the type and on whether the room is playing. For
 * types 1 and 2 each row's opt_btn opens a guard-car dialog or a manage dialog. requestNextPage
 * chooses the request for each type, and the live list asks LoadOnLiveDataListener instead. Rows
 * arrive through updateRooms, and paging and row state (items, count, pageIndex, loadingMore) come
 * from FansOrFollows.FansAdapter.
 */
package com.galmeto.meshow.main.myfollow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.CancelAdminReq;
import com.galmeto.meshow.http.GetUserFollowsReq;
import com.galmeto.meshow.http.GetUserGuardListReq;
import com.galmeto.meshow.room.roomdata.RoomDataCollection;
import com.galmeto.meshow.room.sns.req.GetMyManageReq;

import java.util.ArrayList;

public class MyFollowAdapter extends FansOrFollows.FansAdapter {
    private final String logTag = "MyFollowAdapter";
    /**
     * Follow ids read from MeshowSetting. They are read again in updateRooms and cleared in
     * release.
     */
    private String followIds;
    /**
     * Passed to the managed-room and guard requests. It stays null when the three-argument
     * constructor is used.
     */
    private IHttpCallback<RoomParser> callback = null;
    private MyGuardCarSetPop guardCarPop = null;
    private LoadOnLiveDataListener liveDataListener;
    private MyManageSetPop managePop = null;
    /* 1 managed rooms, 2 guards, 4 live list, otherwise follows */
    private int followType = 0;

    private ListView listView;

    /**
     * Sets the ListView's item click listener to this adapter, so setting another listener on the
     * view would cut off room entry.
     */
    public MyFollowAdapter(ListView listView, Context context, int followType) {
        super(context);
        this.followType = followType;
        this.listView = listView;
        followIds = MeshowSetting.getInstance().getFollowIds();
        Log.logTaskMessage(logTag, "mFollowIds=" + followIds);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
    }

    public MyFollowAdapter(ListView listView, Context context, int type, IHttpCallback<RoomParser> callback) {
        this(listView, context, type);
        this.callback = callback;
    }

    /**
     * The load-more row is ignored. For other rows the tapped position is stored in
     * RoomDataCollection.ME before entering.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isLoadMorePosition(position)) {
            return;
        }
        RoomNode node = items.get(position);
        RoomDataCollection.ME.position = position;
        enterRoom(node);

    }

    private void enterRoom(RoomNode node) {
        // A tap on the user's own room does nothing while MeshowSetting's actor tag is 0 or less.
        if (node.userId == MeshowSetting.getInstance().getUserId()
                && MeshowSetting.getInstance().getActorTAG() <= 0) {
            return;
        }
        // A room with playState 0 that is not a playback actor goes through Util.noOp. Every other
        // room sets the Global fields. The two branches record different event ids.
        if (node.playState == 0 && node.isPlaybackActor != 1) {
            Util.noOp(context, node.userId, false, false, node.avatar, node.isActor());
            if (followType == 2) {
                MeshowUtilActionEvent.insertEvent("136", "13602");
            } else if (followType == 1) {
                MeshowUtilActionEvent.insertEvent("137", "13702");
            }
        } else {
            Global.startTime = node.userId;
            Global.retryCount = 8;
            if (followType == 4) {
                MeshowUtilActionEvent.insertEvent("76", "7601");
            } else if (followType == 2) {
                MeshowUtilActionEvent.insertEvent("136", "13601");
            } else if (followType == 1) {
                MeshowUtilActionEvent.insertEvent("137", "13701");
            }

        }
    }

    /**
     * Drops the ids and the callback after the base class releases, so later page requests carry a
     * null callback.
     */
    @Override
    public void release() {
        super.release();
        followIds = null;
        callback = null;
    }

    /**
     * Each branch sets the button's visibility explicitly because convertView may come from
     * another row. For types 1 and 2, a position at or past items.size() is the load-more row and
     * hides the button. For example, with 10 items, position 10 is GONE.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        View button = view.findViewById(R.id.opt_btn);
        if (button != null) {
            if (followType == 2) {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(v -> onGuardCarClick(position, v));
                if (position >= items.size()) {
                    button.setVisibility(View.GONE);
                } else {
                    button.setVisibility(View.VISIBLE);
                }
            } else if (followType == 1) {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(v -> onManageClick(position, v));
                if (position >= items.size()) {
                    button.setVisibility(View.GONE);
                } else {
                    button.setVisibility(View.VISIBLE);
                }
            } else {
                button.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * The bounds check also covers a list that shrank after this row's listener was set.
     */
    private void onGuardCarClick(int position, View v) {
        if (isLoadMorePosition(position)) {
            return;
        }

        if (position >= items.size()) {
            return;
        }

        showGuardCarPop(items.get(position));
    }

    public void setLoadOnLiveDataListener(LoadOnLiveDataListener liveDataListener) {
        this.liveDataListener = liveDataListener;
    }

    public interface LoadOnLiveDataListener {
        public void onLoadPosition(int pos);
    }

    /**
     * Empties the rows and the count without notifying the list view.
     */
    public void reset2() {
        this.items.clear();
        this.count = 0;
    }

    /**
     * Creates a new dialog for each tap, bound to the tapped room's node.
     */
    public void showGuardCarPop(RoomNode node) {
        if (guardCarPop != null) {
            guardCarPop = null;
        }
        guardCarPop = new MyGuardCarSetPop(context, node);
        guardCarPop.show();
    }

    private void onManageClick(int position, View v) {
        if (isLoadMorePosition(position)) {
            return;
        }

        if (position >= items.size()) {
            return;
        }

        showManagePop(items.get(position));
    }


    /**
     * Confirming the dialog calls cancelAdmin with the room id the dialog was built with.
     */
    public void showManagePop(RoomNode node) {
        if (managePop != null) {
            managePop = null;
        }
        managePop = new MyManageSetPop(context, node.roomId);
        managePop.setRemoveAdminListener((roomId) -> cancelAdmin(roomId));
        managePop.show();
    }

    /**
     * The request is queued without a callback from this adapter, so the list is not changed here.
     */
    private void cancelAdmin(long roomId) {
        CancelAdminReq set = new CancelAdminReq(context, roomId);
        HttpTaskManager.getInstance().enqueueTask(set);
    }

    /**
     * Managed rooms and follows ask for page pageIndex + 1. Guards use items.size() as the offset
     * with a page size of 10, so 20 loaded items ask for items 20 to 29. The live list reports
     * items.size() to the listener.
     */
    @Override
    protected void requestNextPage() {
        if (followType == 4) {
            notifyLoadListener(items.size());
        } else if (followType == 1) {
            HttpTaskManager.getInstance().enqueueTask(new GetMyManageReq(pageIndex + 1, callback));
        } else if (followType == 2) {
            HttpTaskManager.getInstance().enqueueTask(new GetUserGuardListReq(context, callback, items.size(), 10));
        } else {//我的关注
            HttpTaskManager.getInstance().enqueueTask(new GetUserFollowsReq(context, pageIndex + 1));

        }
    }

    private void notifyLoadListener(int count) {
        if (liveDataListener != null) {
            liveDataListener.onLoadPosition(count);
        }
    }

    /**
     * Returns the base class's loadingMore flag.
     */
    public boolean isFinished() {
        return loadingMore;
    }

    /**
     * Appends through the base class and then reads the follow ids again.
     */
    public void updateRooms(ArrayList<RoomNode> rooms) {
        super.appendData(rooms);
        followIds = MeshowSetting.getInstance().getFollowIds();
    }
}
