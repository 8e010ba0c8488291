/*
 * Shows and hides a floating panel for background audio playback, driven by messages from the
 * HttpMessageDump callback registered in the constructor. The panel is inflated lazily from a
 * ViewStub the first time message -65424 arrives. It is then filled from the UserNews carried as
 * the message extra. Tapping the panel resumes playback through AudioBackPlayControl, and the
 * close button stops playback and broadcasts -65423, the code this class answers by hiding the
 * panel. Call release to stop receiving messages.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.listener.OnActivityStateListener;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.AudioBackPlayControl;

public class AudioBackPlayUiManager implements OnActivityStateListener, IHttpCallback<Parser> {

    /**
     * Key returned by the registration; release sets it back to null, so a second release call
     * does nothing.
     */
    private String callbackId;

    /**
     * A ViewStub can be inflated only once, so the inflated result is kept in stubView and reused.
     */
    ViewStub stub;

    private View stubView;
    View panelView;
    ImageView animView;
    CircleImageView avatarView;
    TextView titleView;
    ImageView closeView;

    Context context;
    View parentView;

    private UserNews userNews;

    public AudioBackPlayUiManager(Context context, View parentView) {
        this.context = context;
        this.parentView = parentView;
        // Registering here means this instance receives messages from construction until release
        // is called.
        callbackId = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        stub = (ViewStub) parentView.findViewById(R.id.float_panel_stub);
    }

    /**
     * Inflates the stub at most once and wires the panel and close listeners; every caller in this
     * class already checks stubView before calling it.
     */
    private void initViews() {
        if (stubView == null)
            stubView = stub.inflate();
        // The inflated root is the panel itself, so stubView and panelView refer to the same view
        // and the lookups below can use either.
        panelView = stubView;
        panelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPanelClick();
            }
        });
        avatarView = (CircleImageView) panelView.findViewById(R.id.avatar);
        avatarView.setDrawBackground(false);
        titleView = (TextView) stubView.findViewById(R.id.title);
        animView = (ImageView) stubView.findViewById(R.id.anim);
        closeView = (ImageView) stubView.findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanel();
            }
        });
    }

    /**
     * The panel is hidden first, then playback stops, then -65423 is broadcast to other listeners
     * of that code.
     */
    private void hidePanel() {
        panelView.setVisibility(View.GONE);
        AudioBackPlayControl.stopPlay();
        HttpMessageDump.getInstance().sendImmediate(-65423);
    }

    private void onPanelClick() {
        AudioBackPlayControl.resume(context);
    }

    @Override
    public void onResponse(Parser r) throws Exception {
        if (r instanceof AppMsgParser) {
            AppMsgParser parser = (AppMsgParser) r;
            switch (r.getExpectedCode()) {
                case -65424:
                    if (stubView == null)
                        initViews();
                    // The panel becomes visible even when the extra is not a UserNews, in which
                    // case the views keep whatever they showed before.
                    panelView.setVisibility(View.VISIBLE);
                    Object obj = parser.getExtra();
                    if (obj != null && obj instanceof UserNews) {
                        userNews = (UserNews) obj;
                        // A null source gives an empty URL, which routes to the default avatar in
                        // the else branch.
                        String coverUrl = userNews.source == null ? "" : userNews.source.cover;
                        if (!TextUtils.isEmpty(coverUrl)) {
                            GlideUtil.loadWithWrap(avatarView, coverUrl,
                                    modifier -> modifier.setSize(63),
                                    requestBuilder -> requestBuilder.error(R.drawable.kk_head_avatar_boy));
                        } else {
                            avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.kk_head_avatar_boy));
                        }
                        titleView.setText(userNews.title);
                        // A fresh AnimationDrawable is fetched on each show message, and it must
                        // be set as the background before start so the running animation is the
                        // one on screen.
                        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.kk_house_theme_playing);
                        animView.setBackground(animationDrawable);
                        animationDrawable.start();
                    }
                    break;
                case -65422:
                    AudioBackPlayControl.checkAndClose();
                    break;
                // Before the first show message panelView is still null, so the method returns
                // instead of hiding.
                case -65423:
                    if (stubView == null)
                        return;
                    panelView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Only the message registration is undone; the panel and any playback are left as they are.
     */
    public void release() {
        if (callbackId != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(callbackId);
            callbackId = null;
        }
    }
}
