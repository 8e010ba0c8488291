/*
 * Opens the chat screen for one conversation, identified by an identify string. That string comes
 * from the launching intent's "identify" extra or, failing that, from a positive userId query
 * parameter on the intent's data URI. The start methods pass the chat mode, user info and close
 * callback through static fields, so later instances see the same values. onDestroy clears the
 * callback and user info but not the mode. initView builds an IMChatPresenter whose view becomes
 * the content; once the presenter reports ready, a bottom popup with an options panel appears and
 * the presenter is started.
 */
package com.galmeto.meshow.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.galmeto.bangim.app.common.IdentifyHelper;
import com.galmeto.bangim.app.common.view.ChatOptionsView;
import com.galmeto.bangim.app.common.view.IMDetailCallback;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.tracking.PageTracker;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.poplayout.RoomPopLayout;

public class MeshowIMDetailActivity extends BaseActivity implements IMDetailCallback {

    private final String tag = MeshowIMDetailActivity.class.getSimpleName();
    private String identify;
    private IMChatPresenter presenter;

    private static ChatOptionsView.ChatUserInfo sConfig;
    private static IMChatConfig.ChatMode sChatMode = IMChatConfig.ChatMode.DEFAULT;
    private static IMDetailCallback sCallback;

    /**
     * Sets only the chat mode; sCallback and sConfig keep whatever values they already hold.
     */
    public static void start(Context context, String identify, IMChatConfig.ChatMode chatMode) {
        Intent i = new Intent(context, MeshowIMDetailActivity.class);
        i.putExtra("identify", identify);
        context.startActivity(i);
        sChatMode = chatMode;
    }


    /**
     * Statics are set before startActivity so initView and the ready listener can read them later.
     */
    public static void start(Context context, String identify, IMDetailCallback callback, ChatOptionsView.ChatUserInfo config, IMChatConfig.ChatMode chatMode) {
        sCallback = callback;
        sConfig = config;
        sChatMode = chatMode;
        Intent i = new Intent(context, MeshowIMDetailActivity.class);
        i.putExtra("identify", identify);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Must run before initView, because the presenter is constructed with identify.
        resolveIdentify();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String newIdentify = intent.getStringExtra("identify");
        Logger.debug(tag, "onNewIntent : " + newIdentify);
        // Only a non-null identify that differs from the current one rebuilds the screen; the old
        // presenter is released before initView replaces it and the content view.
        if (newIdentify != null && !newIdentify.equals(identify)) {
            identify = newIdentify;
            presenter.release();
            initView();
        }

    }

    private void initView() {
        presenter = new IMChatPresenter(identify, this);
        presenter.setView(this);
        presenter.setChatMode(sChatMode);
        // The popup and options panel wait for readiness because RoomPopLayout is built on
        // presenter.getView(), and presenter.start() is only called from here.
        presenter.setOnReadyListener(new BaseIMChatPresenter.OnReadyListener() {
            @Override
            public void onReady() {
                final RoomPopLayout popup = new RoomPopLayout(presenter.getView());
                popup.show(null, "191", MeshowIMDetailActivity.this);

                IMOptionsPanel optionsPanel = new IMOptionsPanel(MeshowIMDetailActivity.this, identify);
                optionsPanel.setUserInfo(sConfig);
                // The block option is visible for every mode except DEFAULT.
                optionsPanel.setBlockVisible(sChatMode != IMChatConfig.ChatMode.DEFAULT);
                presenter.start();
                optionsPanel.setOptionsListener(new ChatOptionsView.ChatOptionsListener() {
                    @Override
                    public void onSwitch(boolean enabled) {
                        presenter.setVisible(enabled);
                    }

                    @Override
                    public void onClose() {
                        popup.dismiss();
                    }

                    @Override
                    public void onRefresh() {

                        presenter.refresh();
                    }
                });
                popup.setContent(optionsPanel);
                popup.showAt(Gravity.BOTTOM);
            }
        });
        // The content view is set at once; the ready listener runs afterwards.
        setContentView(presenter.getView());
    }

    @Override
    protected void onResume() {
        PageTracker.pageId = "190";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
        // The callback is closed once and then nulled, so a later instance does not call it again.
        if (sCallback != null) {
            sCallback.close();
            sCallback = null;
        }
        if (sConfig != null) {
            sConfig = null;
        }
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * identify stays null when neither source yields a positive id. For example, data with
     * userId=42 gives IdentifyHelper.fromUserId(42). A missing or non-numeric parameter makes
     * parseLong throw; the throw is caught and userId stays 0.
     */
    private void resolveIdentify() {
        if (getIntent().hasExtra("identify")) {
            identify = getIntent().getStringExtra("identify");
        } else {
            long userId = 0;
            Uri data = getIntent().getData();
            if (data != null) {
                try {
                    userId = Long.parseLong(data.getQueryParameter("userId"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (userId > 0) {
                identify = IdentifyHelper.fromUserId(userId);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to whichever presenter is current.
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
