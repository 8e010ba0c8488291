/*
 * Shows a post-registration screen that loads draw-down text for a user and lets them cancel the
 * registration or leave. onCreate reads the user id, token and a show-login flag from intent
 * extras, binds the views, then requests the info, whose response fills the content and tip text.
 * Tapping the tip opens a confirmation dialog, and confirming sends a cancel request. On success,
 * and on every back path, the session is ended, login is optionally relaunched, the listener is
 * notified when set, and the activity finishes.
 */
package com.galmeto.meshow.main.more;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.login.LoginManager;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.http.CancelDrawDownReq;
import com.galmeto.meshow.http.GetDrawDownInfoReq;
import com.galmeto.meshow.struct.DrawDownInfo;

public class RegisteredSuccessActivity extends BaseActivity {
    /**
     * Zero means no id was passed. Both requests then use CommonSetting's user id instead; for
     * example, a missing extra gives the default 0, so the current user's id is sent.
     */
    private long registerUserId;
    /**
     * When null or empty, the cancel request sends CommonSetting's token instead.
     */
    private String registerToken;
    /**
     * When true, a successful cancel, the back button and a back press all launch UserLogin before
     * finishing.
     */
    private boolean showLogin = false;
    /**
     * Built on the first tip tap and reused for later taps.
     */
    private Dialog cancelDialog;

    /**
     * cancel is called after a successful cancellation; onRegisterExit is called on the back
     * button and back-press paths.
     */
    public interface IRegisteredDialogListener {
        void onRegisterExit();
        void cancel();
    }

    private IRegisteredDialogListener listener;


    private TextView contentView, tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_registered_success);
        Intent intent = getIntent();
        // Without an intent the fields keep 0, null and false, so both requests fall back to the
        // current user.
        if (intent != null) {
            registerUserId = intent.getLongExtra("registere_user_id", 0);
            registerToken = intent.getStringExtra("registere_token");
            showLogin = intent.getBooleanExtra("registere_is_show_login", false);
        }
        initViews();
        // Runs after initViews so contentView and tipView are bound before the response handler
        // writes to them.
        requestDrawDownInfo();

    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(R.string.kk_universal_registration_tracks_user_information);
        ImageView backBtn = (ImageView) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this::exitRegistration);
        contentView = findViewById(R.id.content);
        tipView = findViewById(R.id.tv_tip);
        // The tip text also acts as the entry point for cancelling the registration.
        tipView.setOnClickListener(this::showCancelDialog);

    }

    private void showCancelDialog(View view) {
        if (cancelDialog == null) {
            // Only the confirm button is given a callback, which starts the cancel request.
            cancelDialog = new KKDialog.Builder(this)
                    .setSubMessageRes(R.string.kk_universal_registered_cancel_dialog)
                    .setFirstButtonRes2(R.string.kk_confirm, this::onCancelConfirm)
                    .setSecondButtonTextRes(R.string.kk_barrage_cancel)
                    .create2();
        }
        cancelDialog.show();
    }

    private void onCancelConfirm(KKDialog dialog) {
        cancelDrawDown();

    }

    /**
     * 点击取消登记
     */
    private void cancelDrawDown() {
        // Id and token fall back to the logged-in user's values when the intent supplied none.
        HttpTaskManager.getInstance().enqueueTask(new CancelDrawDownReq(this,
                registerUserId == 0 ? CommonSetting.getInstance().getUserId() : registerUserId,
                TextUtils.isEmpty(registerToken) ? CommonSetting.getInstance().getToken() : registerToken,
                this::onCancelDrawDown));
    }

    private void onCancelDrawDown(RcParser parser) throws Exception {
        // On failure nothing runs and the screen stays open.
        if (parser.isSuccess()) {
            Util.showShortToastRes(R.string.kk_universal_register_cancel);
            // Visitors have no session to end. Users without a session token are fully logged out;
            // other users go through logout2.
            if (!CommonSetting.getInstance().isVisitor()) {
                // An empty session token leads to a full logoutAll; otherwise the lighter logout2
                // is used.
                if (TextUtils.isEmpty(MeshowSetting.getInstance().getSessionToken())) {
                    Util.logoutAll();
                } else {
                    LoginManager.getInstance().logout2();
                }
            }
            if (showLogin) {
                UserLogin.launch(this);
            }
            if (listener != null) {
                listener.cancel();
            }
            // Finishing comes last, so the login screen and listener run while this activity still
            // exists.
            finish();
        }
    }

    /**
     * 注册抽成信息
     */
    private void requestDrawDownInfo() {
        HttpTaskManager.getInstance().enqueueTask(new GetDrawDownInfoReq(this,
                registerUserId == 0 ? CommonSetting.getInstance().getUserId() : registerUserId,
                this::onDrawDownInfo));
    }

    private void onDrawDownInfo(ObjectValueParser<DrawDownInfo> parser) throws Exception {
        if (parser.isSuccess()) {
            DrawDownInfo DrawDownInfo = parser.getValue();
            if (DrawDownInfo != null) {
                // Each text is replaced only when non-empty, so the layout's text stays in place
                // for missing fields.
                if (!TextUtils.isEmpty(DrawDownInfo.content)) {
                    // The content gets a leading bullet, e.g. "abc" is shown as "· abc".
                    contentView.setText("· " + DrawDownInfo.content);
                }
                if (!TextUtils.isEmpty(DrawDownInfo.tip)) {
                    tipView.setText(DrawDownInfo.tip);
                }
            }
        }
    }


    /**
     * Follows the same logout, login and finish steps as a successful cancel but calls
     * onRegisterExit instead of cancel.
     */
    private void exitRegistration(View view) {
        if (!CommonSetting.getInstance().isVisitor()) {
            if (TextUtils.isEmpty(MeshowSetting.getInstance().getSessionToken())) {
                Util.logoutAll();
            } else {
                LoginManager.getInstance().logout2();
            }
        }
        if (showLogin) {
            UserLogin.launch(this);
        }
        if (listener != null) {
            listener.onRegisterExit();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The superclass handler runs first, then the same exit steps as the back button.
        super.onBackPressed();
        if (!CommonSetting.getInstance().isVisitor()) {
            if (TextUtils.isEmpty(MeshowSetting.getInstance().getSessionToken())) {
                Util.logoutAll();
            } else {
                LoginManager.getInstance().logout2();
            }
        }
        if (showLogin) {
            UserLogin.launch(this);
        }
        if (listener != null) {
            listener.onRegisterExit();
        }
        finish();
    }

}
