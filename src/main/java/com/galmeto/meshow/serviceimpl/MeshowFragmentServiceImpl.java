/*
 * Carries out MeshowFragmentService for the app: it prepares and releases the room list, opens web
 * pages, runs game matching and live start, and handles logout. beforeOpenRoom must run before a
 * room opens so that RoomDataManager holds the list the room swipes through. Network calls go
 * through the HttpTaskManager queue and report back only on success.
 */
package com.galmeto.meshow.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.galmeto.compservice.meshowfragment.MeshowFragmentService;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkbasiclib.callbacks.Callback2;
import com.galmeto.kkbasiclib.pop.BaseBindPhonePoper;
import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.apply.ApplyLiveHelper;
import com.galmeto.kkcommon.pop.BindPhonePop;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetUserBootMessageReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.MatchSudGameReq;
import com.galmeto.kkcommon.struct.SudExistGame;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.room.roomdata.RoomDataCollection;
import com.galmeto.meshow.room.roomdata.RoomDataManager;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * The app's side of {@link MeshowFragmentService}: rooms, live start, web pages and logout.
 */
public class MeshowFragmentServiceImpl implements MeshowFragmentService {

    @Override
    public void destroyRoomManager() {
        // Releases the shared room list state that beforeOpenRoom fills.
        RoomDataManager.release();
    }

    @Override
    public BaseBindPhonePoper getBindPhonePop(Context context) {
        // A new popup is created on each call, bound to the given context.
        return new BindPhonePop(context);
    }

    /**
     * Runs after the server ended the session: clears this user's state and tells the screens
     * (-65516, the logout message MainActivity and SettingActivity wait for).
     */
    @Override
    public void logout() {
        MeshowSetting.getInstance().logout();
        // The settings are cleared first, so screens that react to the message already see the
        // signed-out state.
        HttpMessageDump.getInstance().sendImmediate(-65516);
    }

    @Override
    public void jumpToWebView(Context context, String strUrl, String shareTitle, boolean enableShowReport) {
        // Same as the five-argument form, with no intent callback.
        jumpToWebView(context, strUrl, shareTitle, enableShowReport, null);
    }

    @Override
    public void jumpToWebView(Context context, String strUrl, String shareTitle, boolean enableShowReport, Callback1<Intent> callback1) {
        WebViewBuilder builder = new WebViewBuilder().setContext(context).setUrl(strUrl).setTitle(shareTitle);
        // The page's action button is where its report entry sits.
        if (!enableShowReport) {
            builder.hideAction();
        }
        if (callback1 != null) {
            // The Java callback is wrapped as a Kotlin function, which must return Unit.INSTANCE;
            // callback1 receives the intent from the builder.
            builder.setIntentExtras(intent -> {
                callback1.accept(intent);
                return Unit.INSTANCE;
            });
        }
        builder.open();
    }

    /** Loads the greeting messages that a hello is sent with (CommonSetting keeps them). */
    @Override
    public void sayHello() {
        HttpTaskManager.getInstance().enqueueTask(new GetUserBootMessageReq());
    }

    @Override
    public void requestGameMatchInfo(final Context activity, final int gameType, final int activityId, final Callback2<Long, RoomNode> listener) {
        HttpTaskManager.getInstance().enqueueTask(new MatchSudGameReq(activity, gameType, parser -> {
            // Any failure, missing value or missing data ends the callback here, and listener is
            // never called, so callers get no answer on error.
            if (!parser.isSuccess() || parser.getValue() == null || parser.getValue().getData() == null) {
                return;
            }
            SudExistGame game = parser.getValue().getData();
            // Only the room id, user id and source are filled in; every other RoomNode field keeps
            // its default.
            RoomNode room = new RoomNode();
            room.roomId = game.roomId;
            room.userId = game.roomId;
            room.roomSource = game.roomSource;
            // A null listener is allowed; the match is then dropped. Otherwise the room id is
            // passed both on its own and inside the node.
            if (listener != null) {
                listener.accept(game.roomId, room);
            }
        }));
    }

    @Override
    public int getRoomPosition() {
        // Returns the static position last stored in RoomDataCollection, unchanged.
        return RoomDataCollection.position;
    }

    @Override
    public void startLive(Context activity) {
        // Only onReady does anything; the two false flags are passed to gotoLive as they are.
        ApplyLiveHelper.getInstance().gotoLive(activity, new ApplyLiveHelper.GotoLiveListener() {
            @Override
            public void onGotoStart() {
            }

            @Override
            public void onAllowed() {
            }

            @Override
            public void onReady() {
                // Because jump2Push only logs, a live start that reaches onReady opens no screen.
                jump2Push(activity);
            }
        }, false, false);
    }

    /** Makes the room the current one of the room list, so that swiping in the room steps from it. */
    @Override
    public void beforeOpenRoom(RoomNode roomNode) {
        // A one-room list: RoomDataManager gets this room as its whole source, tagged with
        // roomNode.enterFrom.
        ArrayList<RoomNode> rooms = new ArrayList<>();
        rooms.add(roomNode);
        RoomDataManager.getInstance().setRoomSource(rooms, roomNode.enterFrom);
    }

    @Override
    public void beforeOpenRoom(long userId, String anchorName) {
        // roomId is set equal to userId, and enterFrom keeps its default value.
        RoomNode roomNode = new RoomNode();
        roomNode.userId = userId;
        roomNode.roomId = userId;
        roomNode.roomName = anchorName;
        beforeOpenRoom(roomNode);
    }

    @Override
    public void jump2LargeAmountPayH5(Context context) {
        Util.startPaymentWithoutRoom(context);
    }

    /**
     * The push (live broadcast) room, kkpush.activity.KKPushRoomActivity, is left out of the build
     * (README: it needs the old push room layer), so there is no screen to open.
     */
    @Override
    public void jump2Push(Context context) {
        Log.logTaskMessage("MeshowFragmentServiceImpl", "jump2Push: no push room in this build");
    }
}
