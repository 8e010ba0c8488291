/*
 * RoomMode for the owner's live from the phone. It holds what the room hands it (URL, room type,
 * room data, message sender) and tracks a paused flag and a camera-facing flag. It forwards a stop
 * to its RecordListener. Lifecycle calls only flip paused, socket messages are never consumed, and
 * onDestroy drops the listener and sender.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;

import com.galmeto.meshow.model.RoomHolder;
import com.galmeto.meshow.net.socket.MessageManager;
import com.galmeto.meshow.room.RoomMode;

import org.json.JSONObject;

/**
 * The owner's mode of streaming the live from the phone: keeps the room's type and data, and
 * tells its listener when the live stops. This build has no camera to stream from.
 */
public class BackClickListener2 implements RoomMode {

    /** Told when the live from the phone stops. */
    public interface RecordListener {
        void onRecordStopped(StopLiveInfo info, boolean restartPlay);
    }

    /** The camera buttons of the live. */
    public interface CameraListener {
        void onSwitchCamClick();
    }

    protected final Context context;
    protected final RoomVideoChatLayout layout;
    protected MessageManager messageSender;
    /**
     * Fixed at construction. BackClickListener3 always passes false.
     */
    protected final boolean background;
    protected RoomHolder roomData;
    private RecordListener recordListener;
    private String mediaUrl;
    private int roomType;
    /**
     * Set by pause() and onBackground(), and cleared by onResume().
     */
    private boolean paused;
    /**
     * Starts true and flips on every switch-camera click.
     */
    private boolean frontCamera = true;

    public BackClickListener2(Context context, RoomVideoChatLayout layout, MessageManager messageSender, boolean background) {
        this.context = context;
        this.layout = layout;
        this.messageSender = messageSender;
        this.background = background;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setMessageSender(MessageManager messageSender) {
        this.messageSender = messageSender;
    }

    public void setRoomData(RoomHolder roomData) {
        this.roomData = roomData;
    }

    /**
     * Does nothing when no listener is set, including after onDestroy.
     */
    public void onStopLive(StopLiveInfo info, boolean restartPlay) {
        if (recordListener != null) {
            recordListener.onRecordStopped(info, restartPlay);
        }
    }

    public void pause() {
        paused = true;
    }

    public CameraListener getCameraListener() {
        // Each call returns a new listener, but every one flips the same frontCamera field. Two
        // clicks from any of them bring it back.
        return new CameraListener() {
            @Override
            public void onSwitchCamClick() {
                frontCamera = !frontCamera;
            }
        };
    }

    @Override
    public void onResume() {
        // Only clears the paused flag.
        paused = false;
    }

    @Override
    public void onBackground(boolean isLandscape) {
        pause();
    }

    @Override
    public void onConfigChanged(boolean isLandscape, Context context) {
    }

    @Override
    public boolean onMsgHandled(int msgType, JSONObject content) {
        // Always false, so every socket message passes on to other handlers.
        return false;
    }

    @Override
    public void onDestroy() {
        // After this, onStopLive does nothing until setRecordListener is called again. The sender
        // can be set again with setMessageSender.
        recordListener = null;
        messageSender = null;
    }
}
