/*
 * Runs the room screen's UI messages on the main looper, so any thread can post them by what code.
 * Notices and dialogs take their text from text(), and showDialog keeps only one room dialog open
 * through room.roomDialog. Message 820 reposts itself to repeat the watermark animation. Once the
 * room is finishing, every message is dropped, which also ends that repeat.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.room.poplayout.GiftSendPopup;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.widget.AlertDialogBuilder;

import java.util.Map;

/**
 * The room screen's messages, run on the main thread: notices and dialogs (arg1 a string
 * resource, or the text as obj), loading, the chat and gift bars, the guides, the member list and
 * the video mode.
 */
class ChatRoomHandler extends Handler {

    /**
     * Two minutes in milliseconds between watermark animations.
     */
    private static final long WATERMARK_PERIOD = 120000;

    private final ChatRoom room;

    ChatRoomHandler(ChatRoom room) {
        super(Looper.getMainLooper());
        this.room = room;
    }

    /**
     * obj wins over arg1: a CharSequence is used as is, and an Exception gives its message.
     * Otherwise a non-zero arg1 is read as a string resource, and 0 gives null.
     */
    private CharSequence text(Message msg) {
        if (msg.obj instanceof CharSequence) {
            return (CharSequence) msg.obj;
        }
        if (msg.obj instanceof Exception) {
            return ((Exception) msg.obj).getMessage();
        }
        return msg.arg1 != 0 ? room.getText(msg.arg1) : null;
    }

    /**
     * Any open room dialog is dismissed first, so a new notice replaces the old one. With
     * finishOnOk the OK button gets a RoomErrorOkListener; otherwise it has no listener.
     */
    private void showDialog(CharSequence title, CharSequence message, boolean finishOnOk) {
        if (room.isFinishing()) {
            return;
        }
        if (room.roomDialog != null) {
            room.roomDialog.dismiss();
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(room);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(R.string.kk_room_setting_ok, finishOnOk ? new RoomErrorOkListener(room) : null);
        room.roomDialog = builder.create();
        room.roomDialog.show();
    }

    @Override
    public void handleMessage(Message msg) {
        // No dialog or view work is done after the room starts finishing, and 820 is not
        // rescheduled.
        if (room.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 2:
                showDialog(null, room.getText(R.string.kk_relogin_checked), true);
                break;
            case 3: {
                // obj must be a Bundle with "forceMsg" and may hold "forceTitle",
                // "forcePositiveStr" and "forcePositiveUrl". The dialog cannot be cancelled, and
                // its button opens the URL if one is set and always finishes the room.
                Bundle force = (Bundle) msg.obj;
                final CharSequence url = force.getCharSequence("forcePositiveUrl");
                AlertDialogBuilder builder = new AlertDialogBuilder(room);
                if (force.getCharSequence("forceTitle") != null) {
                    builder.setTitle(force.getCharSequence("forceTitle"));
                }
                builder.setMessage(force.getCharSequence("forceMsg"));
                builder.setCancelable(false);
                CharSequence positive = force.getCharSequence("forcePositiveStr");
                builder.setPositiveButton(positive != null ? positive : room.getText(R.string.kk_room_setting_ok),
                        (dialog, which) -> {
                            if (!TextUtils.isEmpty(url)) {
                                room.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())));
                            }
                            room.finish();
                        });
                room.roomDialog = builder.create();
                room.roomDialog.show();
                break;
            }
            case 4:
                room.roomVideoChatLayout.setRoomModeIfChanged(msg.arg1, true);
                break;
            case 5:
                // Loading is stopped first so the spinner does not stay over the notice; message 9
                // shows the same dialog without stopping it.
                room.stopLoading(false);
                showDialog(room.getText(R.string.kk_room_notice), text(msg), false);
                break;
            case 7: {
                CharSequence t = text(msg);
                if (t != null) {
                    AppUtil.showToast(room, t.toString());
                }
                break;
            }
            case 8:
                if (room.mAudience != null) {
                    room.mAudience.setText(String.valueOf(room.mRoomMemTotalCount));
                }
                break;
            case 9:
                showDialog(room.getText(R.string.kk_room_notice), text(msg), false);
                break;
            case 54:
                room.mRoomBottomView.resetInput();
                break;
            case 69:
                room.bottomView.setVisibility(View.VISIBLE);
                room.mChatBar.setVisibility(View.VISIBLE);
                break;
            case 128:
                room.showMoneyNotEnoughDialog();
                break;
            case 145:
                if (room.mRoomPoper != null && room.mRoomPoper.getPopable() instanceof GiftSendPopup) {
                    room.mRoomPoper.dismissPopup();
                }
                break;
            case 256:
                room.showRegLayout();
                break;
            case 513: {
                // obj must be a Map whose "title" and "msg" values are CharSequences.
                Map<?, ?> tips = (Map<?, ?>) msg.obj;
                showDialog((CharSequence) tips.get("title"), (CharSequence) tips.get("msg"), false);
                break;
            }
            case 820:
                room.startLogoAmination();
                // Each run schedules the next one, so after one 820 the watermark animates every
                // two minutes.
                sendEmptyMessageDelayed(820, WATERMARK_PERIOD);
                break;
            case 1024:
                // Loading ends before the card for the ChatTarget in obj opens.
                room.stopLoading(false);
                room.startNameCardDialog((ChatTarget) msg.obj);
                break;
            case 1793:
                room.mMemberLayout.fetchMembers(0);
                break;
            case 1794: {
                // arg1 3 gives the follow guide, 4 the gift guide, and any other value the host
                // guide; the flag is then cleared so another guide can show.
                int guide = msg.arg1 == 3 ? R.string.kk_room_guide_follow
                        : msg.arg1 == 4 ? R.string.kk_room_guide_gift : R.string.kk_room_guide_host;
                AppUtil.showToast(room, guide);
                room.isGuideShowing = false;
                break;
            }
            case 2049:
                room.roomVideoChatLayout.setRoomType(msg.arg1);
                break;
            case 2050:
                room.setPassword();
                break;
            case 2051:
                room.showChannelRestartDlg();
                break;
            case 2052:
                room.showKickOutDlg();
                break;
            case 2304:
                room.onUIRefresh();
                break;
            case 2305:
                room.roomVideoChatLayout.requestRoomMode(0);
                break;
            case 2306:
                if (room.mAudience != null) {
                    room.mAudience.setVisibility(View.VISIBLE);
                }
                break;
            case 2307:
                room.roomVideoChatLayout.requestRoomMode(room.roomVideoChatLayout.getModeFromServer());
                break;
            case 2560:
                room.startLoading(false);
                break;
            case 2561:
                room.stopLoading(false);
                break;
            default:
                break;
        }
    }
}
