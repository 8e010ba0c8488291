/*
 * Holds the room's current playback mode object and switches between mode implementations chosen
 * by a numeric room mode. Server messages reach onMsgHandled and event-bus events reach onMsg.
 * Both update shared fields such as the media URL, host list, server mode and live scene.
 * onMsgHandled then posts numbered messages to a ModeHandler built around this layout.
 * switchRoomMode destroys or keeps the old mode, builds the new one and tells the hosting
 * ChatRoom. Lifecycle calls are forwarded to whichever mode is current, and release tears it all
 * down; several readers and writers of the mode fields synchronize on one lock object.
 */
package com.galmeto.meshow.room.mode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.DrawableRes;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.RoomHolder;
import com.galmeto.meshow.net.parser.RoomInfoMessage;
import com.galmeto.meshow.net.socket.MessageManager;
import com.galmeto.meshow.net.socket.MessageUtil;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.RoomMode;
import com.galmeto.meshow.room.videoplayer.VideoPlayerMgr;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.LivePopupWindow;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.PromptDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RoomMode so the host can drive it like a single mode, passing each lifecycle call on
 * to currentMode, and MessageListener so init can register it for onMsg events.
 */
@SuppressLint("NewApi")
public class RoomVideoChatLayout extends RelativeLayout implements RoomMode, MessageListener {

    private static final String logTag = RoomVideoChatLayout.class.getSimpleName();
    /**
     * Copied from AppConfig once at class load; being public, static and non-final, they are
     * shared by every instance and can be reassigned.
     */
    public static int videoWidth = AppConfig.videoWidth;
    public static int videoHeight = AppConfig.videoHeight;

    Context context;
    RoomHolder roomData;
    String mediaUrl;
    String recordMediaUrl;
    /**
     * The active mode object: replaced by switchRoomMode, enterNormalMode and switchToRecordMode,
     * nulled by release; only some accesses hold lock.
     */
    RoomMode currentMode;
    /**
     * -1 means no mode; switchRoomMode acts on 0, 1, 2, 4 and 65535, and any other value only
     * reaches the host's roomModeChange.
     */
    int roomMode = -1;
    /**
     * Last value of field a from a 10010250 message, -1 until one arrives; feeds arg1 of handler
     * message 1 when the play-mode setting is 1.
     */
    private int modeFromServer = -1;
    private Object lock = new Object();
    MessageManager messageSender;
    private AnimationStep roomModeMonitor;
    /**
     * Loaded on the first setRoomData call and kept afterwards.
     */
    private Bitmap coverBitmap;
    /**
     * -1 until the first setRoomType call; setRoomTypeLocked forces 2, which makes
     * setBackground(false) send the room password.
     */
    int roomType = -1;
    private String registrationId;
    private boolean isSuspended = false;
    /**
     * Set true by setRoomType; in switchRoomMode it decides whether mode 65535 builds a
     * BackClickListener2 or sends a mode request, and which mode transitions keep the old mode
     * alive.
     */
    private boolean isBackground = false;
    /**
     * Untyped list of RoomEventListener; release sets it to null and addListener recreates it.
     */
    private ArrayList listeners;
    /**
     * modeNumber and liveCount come from 10010251 messages and are handed to every listener by
     * notifyLiveNewChanged.
     */
    private int modeNumber;
    private int liveCount;
    private boolean isLiveSceneTwo;
    /**
     * -1 means no pending resume; setBackground(false) stamps the current time, which turns the
     * next 10010210 handled in mode 65535 into handler message 9 instead of 3.
     */
    private long lastPauseTime = -1;
    /**
     * While true, the next 10010210 posts no mode message and 10010250 posts message 4 instead of
     * switching; 10010210 clears it.
     */
    private boolean isRecordPending;
    private String streamParam;
    /**
     * Built in onMsgHandled from the first entry of hostList; release does not reset it, so later
     * messages keep using the last value built.
     */
    private String scheduledUrl;
    private String[] hostList;
    private boolean isDestroyed = false;

    public RoomVideoChatLayout(Context context) {
        super(context);
        // context is kept for dialogs, resources and the casts to ChatRoom and Activity used
        // throughout; init runs after it is set.
        this.context = context;
        init();
    }

    public RoomVideoChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    static void showNoticeDialog(RoomVideoChatLayout layout, JSONObject object) {
        AlertDialogBuilder builder = new AlertDialogBuilder(layout.context);
        builder.setMessage(layout.context.getString(StringRes.dialogMessage));
        // The confirm listener receives this layout, and setCancelable(false) keeps back-press
        // from dismissing the dialog, so only the confirm button closes it.
        builder.setPositiveButton(layout.context.getString(StringRes.dialogConfirm), new DialogConfirmListener(layout));
        builder.setCancelable(false);
        PromptDialog dialog = builder.create();
        dialog.show();
    }

    // Switches to the recorded stream, reusing the record mode if it already exists
    static void switchToRecordMode(RoomVideoChatLayout layout) {
        // Does nothing until a record URL exists, which arrives through event 4001 or the first
        // 10010210 handled in mode 65535.
        if (layout.recordMediaUrl != null) {
            layout.mediaUrl = layout.recordMediaUrl;
            // Viewers other than the owner get the history button; ownerId is 0 unless setOwnerId
            // ran.
            if (layout.ownerId != UserManager.getInstance().getUserId()
                    && layout.context != null && layout.context instanceof ChatRoom) {
                ((ChatRoom) layout.context).showHistoryBtn();
            }
            // An existing BackClickListener2 is repointed at the record URL in place rather than
            // rebuilt, and the host re-checks its push status.
            if (layout.currentMode != null && layout.currentMode instanceof BackClickListener2) {
                ((BackClickListener2) layout.currentMode).setMediaUrl(layout.recordMediaUrl);
                if (layout.context != null && layout.context instanceof ChatRoom) {
                    ((ChatRoom) layout.context).checkPushStatus();
                }
            } else {
                // Any other mode is destroyed before the replacement is stored; roomMode is left
                // unchanged, so isRecordOnMobile still depends on its earlier value.
                if (layout.currentMode != null) {
                    layout.currentMode.onDestroy();
                }
                BackClickListener2 recordMode = new BackClickListener2(layout.context, layout, layout.messageSender, false);
                recordMode.setRecordListener(new RecordStateListener(layout));
                layout.currentMode = recordMode;
            }
        }
    }

    static void showWaitingDialog(RoomVideoChatLayout layout) {
        // The finishing check casts context to ChatRoom; the LoadingDialog is created once and
        // reused for later calls.
        if (!((ChatRoom) layout.context).isFinishing()) {
            if (layout.waitingDialog == null) {
                layout.waitingDialog = new LoadingDialog(layout.context);
            }
            if (!layout.waitingDialog.isShowing()) {
                layout.waitingDialog.setMessage(layout.context.getString(StringRes.waitingMessage));
                layout.waitingDialog.show();
            }
        }
    }

    static void dismissWaitingDialog(RoomVideoChatLayout layout) {
        if (!((ChatRoom) layout.context).isFinishing() && layout.waitingDialog != null
                && layout.waitingDialog.isShowing()) {
            layout.waitingDialog.dismiss();
        }
    }

    static ProgressDialog clearProgressDialog(RoomVideoChatLayout layout) {
        // Drops the reference without dismissing the dialog; the return value is always null.
        layout.progressDialog = null;
        return null;
    }

    private void init() {
        // The id is kept so onDestroy can unregister this listener.
        registrationId = CallbackManager.getInstance().register(this);
        listeners = new ArrayList();
    }

    /**
     * Handler messages 1, 3, 4, 5 and 9 are posted from onMsgHandled; release removes every
     * pending one.
     */
    Handler handler = new ModeHandler(this);

    private CloseClick getCloseClick() {
        // currentMode is read once under lock so the type check and cast see the same object;
        // returns null when the current mode is not a CloseClick.
        synchronized (lock) {
            RoomMode roomMode = currentMode;
            if (roomMode != null && roomMode instanceof CloseClick) {
                return (CloseClick) roomMode;
            }
        }
        return null;
    }

    private void showNormalLayout() {
        if (null != context && context instanceof ChatRoom) {
            ((ChatRoom)context).getRoomNormalLayout().setVisibility(VISIBLE);
        }
    }

    @Override
    public final void onResume() {
        synchronized (lock) {
            // isPaused is read by switchRoomMode as the second constructor argument of new live
            // modes.
            isPaused = false;
            if (currentMode != null)
                currentMode.onResume();
        }
    }

    public final void setRoomType(int type) {
        // isBackground is set before the first switch, so entering 65535 builds a
        // BackClickListener2 instead of sending a mode request.
        isBackground = true;
        findViewById(IdRes.modeHint).setVisibility(GONE);
        // Only the first call records the type and enters 65535; later calls apply it only when a
        // BackClickListener2 is current, otherwise the new type is dropped.
        if (roomType < 0) {
            roomType = type;
            setRoomModeIfChanged(65535, false);
        } else {
            if (currentMode != null && currentMode instanceof BackClickListener2) {
                roomType = type;
                ((BackClickListener2)currentMode).setRoomType(type);
            }
        }
    }

    public final void switchRoomMode(int newRoomMode, boolean force) {

        // The old mode is destroyed only when the mode number changes, except two transitions that
        // keep it: background from 65535 to 0, and foreground from 0 to 65535.
        RoomMode roomModeBak = currentMode;
        // Checked after the switch to drop a destroyed mode that no branch replaced.
        boolean destroyed = false;
        if (roomModeBak != null && roomMode != newRoomMode) {
            if (!isBackground || roomMode != 65535 || newRoomMode != 0) {
                if (isBackground || roomMode != 0 || newRoomMode != 65535) {
                    roomModeBak.onDestroy();
                    destroyed = true;
                }
            }
        }

        // live video modes stop the loading indicator themselves once playback starts
        boolean stopLoading = true;
        switch (newRoomMode) {
            case 0:
                // In foreground, going from 65535 to 0 finishes the host activity, and the rest of
                // this case still runs.
                if (!isBackground && roomMode == 65535 && context != null && context instanceof ChatRoom) {
                    ((ChatRoom)context).finish();
                }

                // In background, 65535 to 0 only calls setBackground(false), which sends a fresh
                // mode request; roomMode stays 65535 and the existing mode is kept.
                if (isBackground && roomMode == 65535) {
                    if (context != null && context instanceof ChatRoom) {
                        setBackground(false);
                    }
                } else {
                    // Re-entering 0 updates the current DialogOkClickListener instead of
                    // rebuilding it; the cast expects mode 0 to hold one.
                    if (roomMode != newRoomMode) {
                        currentMode = new DialogOkClickListener(this, context, force, isLiveSceneTwo);
                    } else {
                        ((DialogOkClickListener)currentMode).update(force);
                    }
                    ((DialogOkClickListener)currentMode).setMediaUrl(mediaUrl, streamParam);
                    roomMode = newRoomMode;
                }
                showNormalLayout();
                break;
            case 1:
                // Live modes need a usable URL; an empty URL or the text null leaves roomMode and
                // currentMode untouched, and a mode destroyed above is then cleared at the end.
                if (!TextUtils.isEmpty(mediaUrl) && !mediaUrl.equals("null")) {
                    Logger.info(logTag, "==test setRoomMode ROOM_MODE_LIVE_ON_PC  1");
                    showNormalLayout();
                    boolean isLandscape = this.isPaused;
                    int liveType = roomData.getLiveType();
                    roomData.getRoomId();
                    // Mode 1 passes true where mode 2 passes isLiveSceneTwo, uses a ShareListener
                    // as the connect-error listener, and sets no media URL here.
                    CloseClick liveMode = new CloseClick(this, isLandscape, context, 1, liveType, true);
                    VideoPlayerMgr.getInstance().setMediaConnectErrorListener(new ShareListener(this, liveMode));
                    roomMode = newRoomMode;
                    currentMode = liveMode;
                    stopLoading = false;
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(mediaUrl) && !mediaUrl.equals("null")) {
                    Logger.info(logTag, "==test setRoomMode ROOM_MODE_LIVE_ON_PC  1");
                    showNormalLayout();
                    boolean isLandscape = this.isPaused;
                    int liveType = roomData.getLiveType();
                    boolean sceneTwo = isLiveSceneTwo;
                    roomData.getRoomId();
                    // isPaused is passed as the second argument, so a mode built while paused
                    // starts with that flag true.
                    CloseClick liveMode = new CloseClick(this, isLandscape, context, 1, liveType, sceneTwo);
                    VideoPlayerMgr.getInstance().setMediaConnectErrorListener(new AnimationRunnable(this, liveMode));
                    // Chooses scheduledUrl when one was built, else mediaUrl.
                    applyMediaUrl(liveMode);
                    roomMode = newRoomMode;
                    currentMode = liveMode;
                    stopLoading = false;
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(mediaUrl) && !mediaUrl.equals("null")) {
                    Logger.info(logTag, "==test setRoomMode ROOM_MODE_LIVE_AUDIO_ONLY  1");
                    boolean isLandscape = this.isPaused;
                    roomData.getRoomId();
                    AudioOnlyMode audioMode = new AudioOnlyMode(this, isLandscape, context);
                    // Audio-only uses the plain mediaUrl, never scheduledUrl, with the query
                    // ?only-audio=1 appended.
                    audioMode.setMediaUrl(mediaUrl + "?only-audio=1");
                    if (((Activity)context).getIntent().getStringExtra("large_thumb") == null)
                        roomData.getImageUrl();
                    audioMode.start();
                    roomMode = newRoomMode;
                    currentMode = audioMode;
                    Logger.info(logTag, "==test setRoomMode ROOM_MODE_LIVE_AUDIO_ONLY  2");
                    showNormalLayout();
                }
                break;
            case 65535:
                // roomMode is stored first; in foreground a mode request is sent (skipped while
                // messageSender is unset) with scene 2 for scene two and 1 otherwise, while in
                // background a BackClickListener2 is built with true as its last flag.
                roomMode = newRoomMode;
                if (!isBackground) {
                    String init = MessageUtil.createModeRequest(roomType, isLiveSceneTwo ? 2 : 1);
                    if (messageSender != null)
                        messageSender.sendMessage(init);
                } else {
                    currentMode = new BackClickListener2(context, this, messageSender, true);
                }
                break;
            default:
                break;
        }
        // If the old mode was destroyed but no branch replaced it, the dead reference is dropped;
        // e.g. from 2 to 1 with an empty URL, currentMode becomes null and roomMode becomes -1.
        if (destroyed && currentMode == roomModeBak) {
            currentMode = null;
            if (roomMode != newRoomMode)
                roomMode = -1;
        }
        // The host hears of every requested mode, even one that built nothing; loading is stopped
        // unless a mode 1 or 2 CloseClick was built.
        if (context instanceof ChatRoom) {
            ((ChatRoom) context).roomModeChange(newRoomMode);
            if (stopLoading)
                ((ChatRoom) context).stopLoading(true);
        }
    }

    public final void setOwnerId(long id) {
        ownerId = id;
    }

    /**
     * Shown by showRecordStartDialog and dismissed when setRoomModeIfChanged leaves 65535, or by
     * release.
     */
    ProgressDialog progressDialog;

    public final void setMessageSender(MessageManager sender) {
        // A current BackClickListener2 gets the new sender at once; later ones read the field when
        // switchRoomMode builds them.
        messageSender = sender;
        if (currentMode instanceof BackClickListener2) {
            ((BackClickListener2)currentMode).setMessageSender(messageSender);
        }
    }

    public final void setRoomData(RoomHolder roomData) {
        this.roomData = roomData;
        // The cover is chosen only on the first call, one drawable for sex 1 and another for any
        // other value; later room data keeps it.
        if (coverBitmap == null) {
            if (roomData.getSex() == 1) {
                coverBitmap = ((BitmapDrawable) (context.getResources()
                        .getDrawable(DrawableRes.coverTypeOne))).getBitmap();
            } else {
                coverBitmap = ((BitmapDrawable) (context.getResources()
                        .getDrawable(DrawableRes.coverDefault))).getBitmap();
            }
        }
        // The two type checks run independently, so a mode matching both gets both updates.
        if (currentMode instanceof BackClickListener3) {
            BackClickListener3 roomPublishLayout = (BackClickListener3) currentMode;
            roomPublishLayout.setCover(this.coverBitmap, roomData.getPortraitUrl());
            roomPublishLayout.setRoomData(roomData);
        }
        if (currentMode instanceof BackClickListener2) {
            ((BackClickListener2)currentMode).setRoomData(roomData);
        }
    }

    public final void addListener(RoomEventListener listener) {
        // Recreates the list after release nulled it; a listener already present by equals is not
        // added twice.
        if (listeners == null) {
            listeners = new ArrayList();
        }
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public final void setMediaUrl(String mediaUrl) {
        // Only stores the URL; it takes effect on the next switch into 0, 1, 2 or 4.
        this.mediaUrl = mediaUrl;
    }

    boolean isPaused;

    @Override
    public final void onBackground(boolean isLandscape) {
        synchronized (lock) {
            // The argument goes to the mode unchanged; the layout itself only records the pause,
            // which later live modes receive through switchRoomMode.
            isPaused = true;
            if (currentMode != null)
                currentMode.onBackground(isLandscape);
        }
    }

    @Override
    public final void onConfigChanged(boolean isLandscape, Context context) {
        // Runs without lock; a CloseClick also gets its URL re-applied afterwards, picking
        // scheduledUrl when one exists.
        if(currentMode!=null){
            currentMode.onConfigChanged(isLandscape, context);
            if(currentMode instanceof CloseClick){
                applyMediaUrl((CloseClick) currentMode);
            }
        }
    }

    /**
     * 0 until setOwnerId; compared with the userId of 10010312/10010313 messages and with the
     * signed-in user in switchToRecordMode.
     */
    long ownerId;

    @Override
    public final boolean onMsgHandled(int msgType, JSONObject resultContent) {
        Logger.info(logTag, "onMsgHandled:" + resultContent);

        // Types 10010210, 10010250 and 10010251 update this layout and return true; only
        // 10010312/10010313 and unknown types fall through to the current mode's onMsgHandled, and
        // false is returned when there is no mode.
        switch (msgType) {
            case 10010210:
                mediaUrl = null;
                RoomInfoMessage roomInfoMsg = new RoomInfoMessage(resultContent);
                roomInfoMsg.parse();
                mediaUrl = roomInfoMsg.getMediaUrl();
                int roomId = roomInfoMsg.getRoomId();
                Logger.debug(logTag, "mediaUrl = " + mediaUrl);
                Logger.debug(logTag, "roomId = " + roomId);
                if(hostList != null && hostList.length > 0){
                    String hostName = hostList[0];
                    if(TextUtils.isEmpty(mediaUrl)){
                        scheduledUrl = "http://" + hostName + "/livestream/" + roomId + ".flv";
                    } else {
                        scheduledUrl = mediaUrl.replace("pull.stream.example", hostName);
                    }
                    scheduledUrl = scheduledUrl + "?callback=IPScheduling.callback&wsiphost=ipdbm&wsHost=pull.stream.example";
                }
                // The host is given the scheduled URL whenever one exists, even one built from an
                // earlier message, else the plain mediaUrl.
                if (null != context && context instanceof ChatRoom) {
                    ChatRoom chatRoom = (ChatRoom) context;
                    if(!TextUtils.isEmpty(scheduledUrl)){
                        chatRoom.SetMediaUrl(scheduledUrl);
                    } else {
                        chatRoom.SetMediaUrl(mediaUrl);
                    }
                    chatRoom.setRecordId(roomInfoMsg.getRecordId());
                }
                // Message 1 carries the target mode in arg1, which stays 0 when there is no usable
                // URL.
                Message message = handler.obtainMessage(1);
                if (TextUtils.isEmpty(mediaUrl) || mediaUrl.equals("null")) {
                    message.arg1 = 0;
                } else {
                    // In mode 65535 the first URL seen becomes the record URL and the method
                    // returns early, posting message 9 if setBackground(false) left a pause time,
                    // otherwise message 3; isRecordPending is cleared on both paths.
                    if(roomMode == 65535){
                        Logger.debug(logTag, "  ROOM_MODE_RECORD_ON_MOBILE mediaUrl = " + mediaUrl);
                        if(TextUtils.isEmpty(recordMediaUrl)){
                            recordMediaUrl = mediaUrl;
                        }
                        message = handler.obtainMessage(3);
                        isRecordPending = false;
                        if(lastPauseTime != -1){
                            handler.sendEmptyMessage(9);
                            lastPauseTime = -1;
                            return true;
                        } else {
                            handler.sendMessage(message);
                            return true;
                        }
                    }
                    // arg1 follows the user's play-mode setting for the network type: 1 uses the
                    // server mode when known and 1 otherwise, 4 gives 4, anything else gives 1;
                    // e.g. on wifi with setting 1 and modeFromServer 2, arg1 is 2.
                    if (AppUtil.isWifi(context)) {
                        switch (UserManager.getInstance().getWifiPlayMode()) {
                            case 1:
                                if (modeFromServer >= 0) {
                                    message.arg1 = modeFromServer;
                                } else {
                                    message.arg1 = 1;
                                }
                                break;
                            case 4:
                                message.arg1 = 4;
                                break;
                            default:
                                message.arg1 = 1;
                                break;
                        }
                    } else {
                        // Same rule as on wifi, using the mobile play-mode setting.
                        switch (UserManager.getInstance().getMobilePlayMode()) {
                            case 1:
                                if (modeFromServer >= 0) {
                                    message.arg1 = modeFromServer;
                                } else {
                                    message.arg1 = 1;
                                }
                                break;
                            case 4:
                                message.arg1 = 4;
                                break;
                            default:
                                message.arg1 = 1;
                                break;
                        }
                    }
                }
                // The host is taken out of vertical before the mode message is handled.
                if (context != null && context instanceof ChatRoom) {
                    ChatRoom chatRoom = (ChatRoom) context;
                    if (chatRoom.isVertical()) {
                        chatRoom.setVertical(false);
                    }
                }
                // A pending record takes the place of this message once and clears the flag;
                // otherwise the message goes out with obj false.
                if (!isRecordPending) {
                    message.obj = false;
                    handler.sendMessage(message);
                } else {
                    isRecordPending = false;
                }
                return true;
            case 10010250:
                // Missing or unreadable keys keep defaults: modeFromServer keeps its previous
                // value, while liveScene and liveTime fall back to 0.
                if (resultContent.has("a")) {
                    try {
                        modeFromServer = resultContent.getInt("a");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                int liveScene = 0;
                if (resultContent.has("liveScene")) {
                    try {
                        liveScene = resultContent.getInt("liveScene");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Scenes 1 and 2 broadcast their own events and set isLiveSceneTwo; any other
                // value, including the default 0, leaves it unchanged.
                if(liveScene == 1){
                    CallbackManager.getInstance().send(new MessageEvent(9999001));
                    isLiveSceneTwo = false;
                } else if(liveScene == 2){
                    CallbackManager.getInstance().send(new MessageEvent(9999002));
                    isLiveSceneTwo = true;
                }

                long liveTime = 0;
                if (resultContent.has("liveTime")) {
                    try {
                        liveTime = resultContent.getLong("liveTime");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Any server mode other than 0 broadcasts the live time, including -1 when field a
                // has never arrived.
                if(modeFromServer != 0){
                    MessageEvent event = new MessageEvent(9999003);
                    event.setData(Long.valueOf(liveTime));
                    CallbackManager.getInstance().send(event);
                }

                Logger.info(logTag, " ROOM_MODE: " + modeFromServer);
                // While a record is pending, handler message 4 replaces any mode switch.
                if(isRecordPending){
                    handler.sendEmptyMessage(4);
                    return true;
                }
                // Server modes 1 and 2 are not posted here, and nothing is posted while in 65535;
                // those values only steer arg1 in 10010210. Others, such as 0 or 4, post message 1
                // with that mode.
                if (modeFromServer != 1 && modeFromServer != 2 && roomMode != 65535) {
                    Message message1 = handler.obtainMessage(1);
                    message1.arg1 = modeFromServer;
                    handler.sendMessage(message1);
                }
                return true;
            case 10010251:
                // Missing keys keep the previous counts; message 5 is posted either way.
                if (resultContent.has("modeNumber")) {
                    try {
                        modeNumber = resultContent.getInt("modeNumber");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (resultContent.has("count")) {
                    try {
                        liveCount = resultContent.getInt("count");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message message2 = handler.obtainMessage(5);
                handler.sendMessage(message2);
                return true;
            case 10010312:
            case 10010313:
                // Only with no active mode, and only when the message's userId equals ownerId, is
                // the event handed to roomData; a missing userId leaves -1, which matches only an
                // ownerId of -1.
                if (currentMode == null) {
                    long confirmOwnerId = -1;
                    if(resultContent != null && resultContent.has("userId")){
                        try {
                            confirmOwnerId = resultContent.getLong("userId");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(ownerId == confirmOwnerId)
                        roomData.handleRoomEvent(msgType);
                }
                break;
        }
        return currentMode != null && currentMode.onMsgHandled(msgType, resultContent);
    }

    public final boolean forwardToLiveLayout(StopLiveInfo info, boolean isLandscape) {
        // Passes the stop info on only when isRecordOnMobile holds, and returns whether it did.
        if (isRecordOnMobile()) {
            ((BackClickListener2)currentMode).onStopLive(info, isLandscape);
            return true;
        }
        return false;
    }

    @Override
    public final void onDestroy() {
        synchronized (lock){
            // The id is nulled after unregistering, so a second onDestroy does not unregister
            // again before release runs.
            isDestroyed = true;
        }
        if (registrationId != null) {
            CallbackManager.getInstance().unregister(registrationId);
            registrationId = null;
        }
        release();
        Logger.error(logTag, "=========2266onDestroy ");
    }

    public final void setRoomMode(int roomMode) {
        // Unlike setRoomModeIfChanged, this switches even when the mode is unchanged and does so
        // without taking lock.
        switchRoomMode(roomMode, false);
    }

    public final void setRoomModeIfChanged(int mode, boolean force) {
        synchronized (lock) {
            Logger.info(logTag, "==test setRoomMode start");
            if (roomModeMonitor != null) {
                AnimationStep monitor = roomModeMonitor;
            }
            // force only skips the equality check; switchRoomMode always receives false. Leaving
            // 65535 dismisses a showing record-start progress dialog first.
            if (force || roomMode != mode) {
                if (roomMode == 65535 && progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
                switchRoomMode(mode, false);
                Logger.info(logTag, "==test setRoomMode end");
            }
        }
    }

    public final void setStreamParam(String streamParam) {
        this.streamParam = streamParam;
    }

    public final void setBackground(boolean isLandscape) {
        // Acts only on a change, and the argument becomes isBackground.
        if (isLandscape != this.isBackground) {
            this.isBackground = isLandscape;
            if (isLandscape) {
                // Going to background pauses a current BackClickListener2, clears lastPauseTime
                // and, when a top bar manager exists, hides the top bar and bottom view.
                if (currentMode != null && currentMode instanceof BackClickListener2) {
                    ((BackClickListener2)currentMode).pause();
                    lastPauseTime = -1;
                    if (context != null && context instanceof ChatRoom) {
                        ChatRoom chatRoom = (ChatRoom)context;
                        if (chatRoom.getRoomTopBarManager() != null) {
                            chatRoom.getRoomTopBarManager().hideTopBar();
                            chatRoom.getBottomView().setVisibility(GONE);
                        }
                    }
                }
            } else {
                // Room type 2 sends the password request ahead of the mode request.
                if(roomType == 2){
                    if(context != null && context instanceof ChatRoom){
                        ChatRoom chatRoom = (ChatRoom) context;
                        String password = chatRoom.getPassword();
                        String messg = MessageUtil.createPasswordRequest(password);
                        if (messageSender != null)
                            messageSender.sendMessage(messg);
                    }
                }
                String reqmsg = MessageUtil.createModeRequest(roomType, isLiveSceneTwo ? 2 : 1);
                messageSender.sendMessage(reqmsg);
                // This timestamp makes the next 10010210 handled in mode 65535 post handler
                // message 9.
                lastPauseTime = System.currentTimeMillis();
            }
        }
    }

    public final long getOwnerId() {
        return ownerId;
    }

    public final void requestRoomMode(int mode) {
        setRoomModeIfChanged(mode, false);
    }

    public final void setRecordPending(boolean pending) {
        // Cleared again by the next 10010210 message.
        isRecordPending = pending;
    }

    public final void notifyLiveNewChanged() {
        // Nothing is sent after release, because the list is null until addListener recreates it.
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                ((RoomEventListener)listeners.get(i)).OnLiveNewChanged(modeNumber, liveCount);
            }
        }
    }

    public final void setAudioMuted(boolean flag) {
        CloseClick m;
        // Only a CloseClick mode can be muted; with any other mode the call does nothing.
        if ((m = getCloseClick()) != null) {
            m.setMuted(flag);
        }
    }

    public final void setRoomTypeLocked() {
        roomType = 2;
    }

    public final void setLiveScene(boolean isLiveSceneTwo) {
        this.isLiveSceneTwo = isLiveSceneTwo;
        // The flag is stored for later modes and mode requests; a current DialogOkClickListener is
        // updated and also gets it as onConfigChanged's first argument.
        if (currentMode instanceof DialogOkClickListener) {
            ((DialogOkClickListener)currentMode).setLiveSceneTwo(isLiveSceneTwo);
            ((DialogOkClickListener)currentMode).onConfigChanged(isLiveSceneTwo, context);
        }
    }

    public final void enterNormalMode() {
        // Bypasses switchRoomMode: the old mode is always destroyed, no media URL is set on the
        // new mode, and the host is neither notified nor told to stop loading.
        RoomMode roomModeBak = currentMode;
        if (roomModeBak != null) {
            roomModeBak.onDestroy();
        }
        currentMode = new DialogOkClickListener(this, context, false, isLiveSceneTwo);
        roomMode = 0;
    }

    public final boolean isLiveActive() {
        synchronized (lock){
            // Audio-only mode 4 counts as live alongside 1 and 2.
            return roomMode == 2 || roomMode == 1 || roomMode == 4;
        }
    }

    public final boolean isRecordOnMobile() {
        // Holds only in foreground 65535 with a BackClickListener2; the mode built for background
        // entry does not count until setBackground(false).
        return roomMode == 65535 &&
                currentMode != null && currentMode instanceof BackClickListener2 && !isBackground;
    }

    public final int getRoomMode() {
        synchronized (lock){
            return roomMode;
        }
    }

    public final void release() {
        // roomMode -1 lets a later setRoomModeIfChanged switch to any mode;
        // removeCallbacksAndMessages(null) drops every pending handler message.
        synchronized (lock) {
            roomMode = -1;
            if (currentMode != null)
                currentMode.onDestroy();
            currentMode = null;
            mediaUrl = null;
            handler.removeCallbacksAndMessages(null);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (listeners != null) {
                listeners.clear();
                listeners = null;
            }
        }
    }

    public final void showRecordStartDialog() {
        // With a network type of 0 or less nothing happens; otherwise the dialog stays up until
        // setRoomModeIfChanged leaves 65535 or release runs.
        if (AppUtil.getNetworkType(context) > 0) {
            findViewById(IdRes.modeHint).setVisibility(GONE);
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(StringRes.progressTitle);
            progressDialog.setMessage(context.getString(StringRes.progressMessage));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

            // No switch happens if roomMode is already 65535.
            setRoomModeIfChanged(65535, false);
        }
    }

    LoadingDialog waitingDialog;

    public final String getMediaUrl() {
        return mediaUrl;
    }

    public final RoomMode getCurrentMode() {
        return currentMode;
    }

    public final RoomHolder getRoomData() {
        return roomData;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void switchCamera() {
        if (currentMode instanceof BackClickListener2) {
            ((BackClickListener2)currentMode).getCameraListener().onSwitchCamClick();
        }
    }

    private void applyMediaUrl(CloseClick mode){
        // scheduledUrl, once built, always takes precedence over mediaUrl.
        if(!TextUtils.isEmpty(scheduledUrl)){
            mode.setMediaUrl(scheduledUrl);
        } else {
            mode.setMediaUrl(mediaUrl);
        }
    }

    @Override
    public void onMsg(MessageEvent messageEvent) {
        // Only results of 0 are used: 4001 stores the URL switchToRecordMode plays, and 4002
        // supplies the hosts for the scheduled URL, cast to a String array.
        switch (messageEvent.getType()) {
            case 4001:
                if(messageEvent.getResult() == 0){
                    recordMediaUrl = messageEvent.getContent();
                }
                break;
            case 4002:
                if(messageEvent.getResult() == 0){
                    Object obj = messageEvent.getData();
                    if(obj != null){
                        hostList = (String[])obj;
                    }
                }
                break;
        }
    }

    public final int getModeFromServer() {
        return modeFromServer;
    }

    /** Whether the mode hint (shown while the room's video loads) is up. */
    public final boolean isLoadingShown() {
        return findViewById(IdRes.modeHint).getVisibility() == VISIBLE;
    }

    public final void setLoadingShown(boolean shown) {
        // setRoomType and showRecordStartDialog also hide this view.
        findViewById(IdRes.modeHint).setVisibility(shown ? VISIBLE : GONE);
    }

    /** The room is still open: its mode carries on. */
    public final void updateState(boolean finishing) {
        // A finishing room, or one with no mode, gets no call.
        if (!finishing && currentMode != null) {
            currentMode.onResume();
        }
    }

    public final void setLivePopupWindow(LivePopupWindow livePopupWindow) {
        this.livePopupWindow = livePopupWindow;
    }

    LivePopupWindow livePopupWindow;

    @Override
    public void setHasTransientState(boolean hasTransientState) {
        super.setHasTransientState(hasTransientState);
    }
}
