/*
 * A dialog that the user cannot cancel, showing a poster and inviting them to follow an actor,
 * with an automatic follow when a ten-second countdown ends. tick and followAndDismiss read
 * bindInfo, so setBindInfo needs a non-null value before show starts the countdown. The last tick
 * or a follow click calls followAndDismiss. Any dismissal removes pending ticks and clears
 * bindInfo, so showing the dialog again needs a new setBindInfo.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galmeto.kkcommon.sns.http.parser.FollowParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.FollowReq;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.struct.StoryBindInfo;
import com.galmeto.studio.R;

public class StoryGuideDialog extends Dialog {

    private Button followButton;
    private Context context;
    private Handler handler;
    private Runnable countdownTask;
    private int countdown;
    private StoryBindInfo bindInfo;
    private ImageView posterView;

    public StoryGuideDialog(@NonNull Context context) {
        super(context, 2131886561);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(2131494022, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // If this is null, startCountdown creates its own Handler.
        handler = view.getHandler();
        bindViews(view);

    }

    private void followAndDismiss(boolean isAutoFollow) {
        if (handler != null) {
            // Stops pending ticks so the countdown cannot trigger a second follow while this one
            // is handled.
            handler.removeCallbacksAndMessages(null);
        }
        // isLive 1 only logs the event and dismisses; any other value also sends a follow request
        // and dismisses when the response arrives.
        if (bindInfo.isLive == 1) {
            MeshowUtilActionEvent.insertRoomRemark(context, "42",
                    isAutoFollow ? "4225" : "4222", bindInfo.actorId, "", "");
            dismiss();
        } else {
            MeshowUtilActionEvent.insertParams("42",
                    isAutoFollow ? "4226" : "4223",
                    "roomId",
                    "" + bindInfo.actorId);
            HttpTaskManager.getInstance().enqueueTask(new FollowReq(context, bindInfo.actorId, 0L, new IHttpCallback<FollowParser>() {
                @Override
                public void onResponse(FollowParser parser) throws Exception {
                    if (parser.isSuccess()) {
                        Util.showShortToastRes(2131822525);
                    }
                    // Dismisses on any response and shows the toast only on success.
                    StoryGuideDialog.this.dismiss();
                }
            }));
        }
    }

    private void startCountdown() {
        // Ticks arrive once a second: counts 9 through 1 update the button and 0 follows, so the
        // automatic follow comes about ten seconds after show.
        countdown = 10;
        if (countdownTask == null) {
            countdownTask = () -> tick();
        }
        if (handler == null) {
            // This is needed after onDismissed has cleared the handler, when the dialog is shown
            // again.
            handler = new Handler();
        }
        handler.postDelayed(countdownTask, 1000L);
    }

    private void onFollowClick(View v) {
        followAndDismiss(false);
    }

    private void onCloseClick(View v) {
        MeshowUtilActionEvent.insertNormalPage(context, "42", "4224");
        dismiss();
    }

    private void bindViews(View view) {
        view.findViewById(R.id.close_btn).setOnClickListener(this::onCloseClick);
        setOnDismissListener(this::onDismissed);
        posterView = view.findViewById(R.id.poster_iv);
        followButton = view.findViewById(R.id.follow_b);
        followButton.setOnClickListener(this::onFollowClick);
    }

    private void onDismissed(DialogInterface dialog) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // With the handler set to null, a late tick stops reposting, and the next show gets a
            // fresh handler from startCountdown.
            handler = null;
        }
        bindInfo = null;
    }

    private void tick() {
        --countdown;
        if (countdown <= 0) {
            followAndDismiss(true);
        } else {
            followButton.setText(Util.getStringWithArgs((bindInfo.isLive == 1 ? 2131826353 : 2131826352), countdown));
            if (handler != null) {
                handler.postDelayed(countdownTask, 1000L);
            }
        }
    }

    public StoryGuideDialog setBindInfo(StoryBindInfo bindInfo) {
        this.bindInfo = bindInfo;
        // A null value is stored but skips the poster and button text updates.
        if (bindInfo == null) {
            return this;
        }
        GlideUtil.loadWithSize(context, Util.dpToPxDensity(288f), Util.dpToPxDensity(445f), bindInfo.poster, posterView);
        // Shows a starting count of 10, the same value startCountdown sets.
        followButton.setText(Util.getStringWithArgs((bindInfo.isLive == 1 ? 2131826353 : 2131826352), 10));
        return this;
    }

    @Override
    public void show() {
        super.show();
        // The countdown starts only once the dialog has been shown.
        startCountdown();
    }
}
