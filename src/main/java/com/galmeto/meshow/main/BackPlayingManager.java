/*
 * Controls a floating panel for background playback of a room, with a video view, avatar, title
 * and playing animation. Playback state is shared through the SharedPreferences flag
 * "backPlaying". It is set when message -65464 arrives with code 1 and a RoomInfo, and cleared on
 * the stop paths. For rooms that are not live sources, the host's video level is requested, and
 * the result is posted to the UI thread, where it sets the video path only while the flag is still
 * set. Stopping comes from the close button, release, or messages -65400, -65419, -65534 and
 * -65463. The stop path tears down the video, float view and, unless it is the user's own room,
 * the socket, then broadcasts -65464 with 0.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkbasiclib.KKType;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.KKSpUtil;
import com.galmeto.kkcommon.ijkplayer.FloatVideoManager;
import com.galmeto.kkcommon.ijkplayer.widget.media.SimpleVideoView;
import com.galmeto.kkcommon.listener.OnActivityStateListener;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetVideoLevelReq;
import com.galmeto.kkcommon.sns.socket.SocketManager;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.VideoLevelData;
import com.galmeto.kkcommon.struct.VideoLevelInfo;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.AudioBackPlayControl;

/**
 * 后台播放悬浮窗控制
 */
public class BackPlayingManager implements OnActivityStateListener, IHttpCallback<Parser> {

    private String callbackId;

    /**
     * Found in the constructor, so this manager has a video view from construction on.
     */
    private SimpleVideoView videoView;
    View panelView;
    ImageView animView;
    CircleImageView avatarView;
    TextView titleView;
    ImageView closeView;

    Context context;
    View parentView;

    public BackPlayingManager(Context context, View parentView) {
        this.context = context;
        this.parentView = parentView;
        // Registered under the alias "BackPlayingMgr" and keyed by callbackId until release.
        callbackId = HttpMessageDump.getInstance(). registerWithAliasReturnKey(this, "BackPlayingMgr");
        // Views are looked up immediately, so parentView must already contain R.id.float_panel
        // when this object is built.
        initViews();
    }

    /**
     * Receives the GetVideoLevelReq result and uses panelView.post to move the view update onto
     * the UI thread.
     */
    private void postLevelUpdate(final DataValueParser parser) throws Exception {
        if (videoView != null) {
            panelView.post(() -> showVideoLevel(parser));
        }
    }

    /**
     * isSelfRoom false also releases and disconnects the socket and resets the application resume
     * time; true keeps them.
     */
    private void stopBackPlaying(boolean isSelfRoom) {
        // The flag is cleared first, so a level update that is already posted finds it false in
        // showVideoLevel and does not set a video path.
        KKSpUtil.getSp().putBoolean("backPlaying", false);
        if (videoView.isPlaying()) {
            videoView.setVisibility(View.GONE);
            videoView.stopPlayback();
            videoView.release();
        }
        panelView.setVisibility(View.GONE);
        FloatVideoManager.getInstance().removeFloatView();
        if (!isSelfRoom) {
            SocketManager.release();
            SocketManager.disconnect();
            KKCommonApplication.getInstance().resetResumeTime();
        }
        Global.startTime = 0;
        // onResponse treats code 0 of -65464 as the case that hides the panel, clears the flag and
        // clears roomInfo.
        HttpMessageDump.getInstance().sendImmediate(-65464, 0);
    }

    /**
     * Needs both the flag and data; the data is cast to VideoLevelData, and a null level leaves
     * the video view as it was.
     */
    private void showVideoLevel(DataValueParser parser) {
        if (KKSpUtil.getSp().getBoolean("backPlaying", false) && parser.getData() != null) {
            VideoLevelInfo level = ((VideoLevelData) parser.getData()).getLevel();
            if (level != null) {
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(level.videBitrateUrl);
            }
        }
    }

    /**
     * Every caller of this helper takes the non-own-room path, so the socket is always released
     * here.
     */
    private void stopPlayback() {
        stopBackPlaying(false);
    }

    /**
     * Set by a code-1 -65464 message and cleared by code 0 or by -65534 with code 0;
     * applyTransition does nothing while it is null.
     */
    private RoomInfo roomInfo;
    /**
     * Casts context to Activity, so the manager must be built with an Activity context for a
     * non-null roomInfo to work here.
     */
    private void applyTransition() {
        if (roomInfo == null)
            return;
        ((Activity)context).overridePendingTransition(R.anim.enter_alpha, R.anim.dynamic_no_anim);
    }

    /**
     * Title, animation and close views are looked up from parentView, not from the panel, so the
     * first matching ids in parentView's tree are used.
     */
    private void initViews() {
        panelView = parentView.findViewById(R.id.float_panel);
        panelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTransition();
            }
        });
        videoView = (SimpleVideoView) panelView.findViewById(R.id.float_video_view);
        videoView.setLooping(false);
        avatarView = (CircleImageView) panelView.findViewById(R.id.avatar);
        avatarView.setDrawBackground(false);
        titleView = (TextView) parentView.findViewById(R.id.title);
        animView = (ImageView) parentView.findViewById(R.id.anim);
        closeView = (ImageView) parentView.findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is sent before stopping; the -65464 handler in this class acts only on codes
                // 0 and 1.
                HttpMessageDump.getInstance().sendImmediate(-65464, -1);
                stopPlayback();
            }
        });
    }


    /**
     * The stop runs unconditionally, so release also disconnects the socket and broadcasts -65464
     * even when nothing was playing.
     */
    public void release() {
        stopPlayback();
        if (callbackId != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(callbackId);
            callbackId = null;
        }
    }

    @Override
    public void onResponse(Parser r) throws Exception {
        if (r instanceof AppMsgParser) {
            AppMsgParser parser = (AppMsgParser) r;
            switch (r.getExpectedCode()) {
                case -65464:
                    int code = parser.getCode();
                    if (code == 0) {
                        panelView.setVisibility(View.GONE);
                        KKSpUtil.getSp().putBoolean("backPlaying", false);
                        this.roomInfo = null;
                    } else if (code == 1) {
                        Object obj = parser.getExtra();
                        if (obj != null && obj instanceof RoomInfo) {
                            this.roomInfo = (RoomInfo) obj;
                            KKSpUtil.getSp().putBoolean("backPlaying", true);
                            // For live-source rooms the flag is already set to true, but the
                            // method returns before the level request and before the panel is
                            // shown.
                            if (KKType.RoomSourceType.isLiveSource(this.roomInfo.getRoomSource()))
                                return;

                            // The host id is read from the "hostId" tag, falling back to the
                            // room's user id.
                            long anchorId = roomInfo.getObjTag("hostId", roomInfo.getUserId());
                            requestVideoLevel(anchorId);

                            panelView.setVisibility(View.VISIBLE);
                            String coverUrl;
                            // For source 1 the cover is preferred and the label is used when the
                            // cover is null. Otherwise the label is used, and an empty result
                            // falls back to the 256 portrait. Example: source 1, cover null, label
                            // "" gives the portrait URL.
                            if (roomInfo.getRoomSource() == 1)
                                coverUrl = roomInfo.roomCover == null ? roomInfo.roomLabel : roomInfo.roomCover;
                            else
                                coverUrl = roomInfo.roomLabel;
                            if (TextUtils.isEmpty(coverUrl))
                                coverUrl = roomInfo.getPortrait256Url();

                            if (!TextUtils.isEmpty(coverUrl)) {
                                GlideUtil.loadWithWrap(avatarView, coverUrl,
                                        modifier -> modifier.setSize(63),
                                        requestBuilder -> requestBuilder.error(R.drawable.kk_head_avatar_boy));
                            } else {
                                avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.kk_head_avatar_boy));
                            }
                            titleView.setText(roomInfo.getNickName());
                            AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.kk_house_theme_playing);
                            animView.setBackground(animationDrawable);
                            animationDrawable.start();
                        }
                    }
                    break;
                case -65401:
                    applyTransition();
                    break;
                case -65400:
                    // The extra is cast to Activity; playback stops only when that activity is not
                    // MainActivity and the flag is set.
                    if (!(((Activity)parser.getExtra()) instanceof MainActivity) && KKSpUtil.getSp().getBoolean("backPlaying", false))
                        stopPlayback();
                    break;
                case -65419:
                    if (KKSpUtil.getSp().getBoolean("backPlaying", false)) {
                        FloatVideoManager.getInstance().removeFloatView();
                        stopPlayback();
                    }
                    break;
                case -65534:
                    int notifycode = parser.getCode();
                    // Only notify code 0 with the flag set clears roomInfo and stops playback.
                    if (notifycode == 0 && KKSpUtil.getSp().getBoolean("backPlaying", false)) {
                        FloatVideoManager.getInstance().removeFloatView();
                        this.roomInfo = null;
                        stopPlayback();
                    }
                    break;
                case -65463:
                    long timestamp = parser.getTimestamp();
                    // Own room means the timestamp is non-zero and equals the application's
                    // resumeTime. Example: resumeTime 1000 and timestamp 1000 give true, so
                    // stopBackPlaying keeps the socket.
                    boolean isSelfRoom = (timestamp != 0) && (KKCommonApplication.getInstance().resumeTime == timestamp);
                    if (KKSpUtil.getSp().getBoolean("backPlaying", false))
                        stopBackPlaying(isSelfRoom);
                    // Runs whether or not background playback was active.
                    AudioBackPlayControl.checkAndClose();
                    break;
            }
        }
    }

    /**
     * The request is queued, and its result comes back through postLevelUpdate.
     */
    public void requestVideoLevel(Long anchorId) {
        HttpTaskManager.getInstance().enqueueTask(new GetVideoLevelReq(anchorId,
                this::postLevelUpdate));
    }

    public void checkCenter(String target) {
        "center".equals(target);
    }
}
