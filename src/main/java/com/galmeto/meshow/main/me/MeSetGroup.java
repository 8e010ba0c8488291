/*
 * Wires the settings and help part of the "me" screen. Each click on its six entries opens
 * settings, the help web view, a dialer, feedback, the activity list or the app store. initViews
 * hides the rating entry for one distribution channel, and hides the activity entry when
 * Global.isAppParamEnabled() is true at construction. Visitors who tap feedback get a login prompt
 * instead of the feedback page. Most branches also log an action event.
 */
package com.galmeto.meshow.main.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galmeto.kkcommon.ChannelEnum;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.protect.TeenagerManager;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.ZhichiWebView;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.main.more.ActivityListActivity;
import com.galmeto.meshow.main.more.FeedBack;
import com.galmeto.meshow.main.more.SettingActivity;

class MeSetGroup implements View.OnClickListener, TeenagerManager.TeenagerState {
    private Context context;
    private View rootView;
    private View activityView;
    private View helpView;
    private View rateView;

    MeSetGroup(Context context, View view) {
        this.context = context;
        this.rootView = view;
        initViews();
    }

    private void initViews() {
        helpView = rootView.findViewById(R.id.help);
        View settingView = rootView.findViewById(R.id.setting);
        activityView = rootView.findViewById(R.id.live_activity);

        rateView = rootView.findViewById(R.id.rate_layout);
        // The rating entry is removed only when the stored source code matches this channel
        // constant. It keeps its click listener either way.
        if (ChannelEnum.CHANNEL_HUAWEI.matchesCode(MeshowSetting.getInstance().getSourceCode())) {
            rateView.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.feedback).setOnClickListener(this);
        rootView.findViewById(R.id.complaint).setOnClickListener(this);
        helpView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        activityView.setOnClickListener(this);
        rateView.setOnClickListener(this);
        // Checked once here, so a later change in this flag does not update the entry's
        // visibility.
        if (Global.isAppParamEnabled()) {
            activityView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides only the activity and help entries. Settings, feedback, complaint and rating stay
     * visible.
     */
    public void hideOptionalViews() {
        activityView.setVisibility(View.GONE);
        helpView.setVisibility(View.GONE);
    }

    public void refreshGlobal() {
        Global.isAppParamEnabled();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting: {
                Intent j = new Intent(context, SettingActivity.class);
                context.startActivity(j);
                MeshowUtilActionEvent.insertNormalPage(context, "217", "21712");
            }
            break;
            case R.id.help: {
                Intent i = new Intent(context, ZhichiWebView.class);
                // ZhichiWebView receives the help-center URL and the title under these extra keys.
                i.putExtra("ActionWebview.url", MeshowServerConfig.HELP_CENTER_URL.getUrl());
                i.putExtra("ActionWebview.title", context.getString(R.string.kk_help));
                context.startActivity(i);
                MeshowUtilActionEvent.insertNormalPage(context, "217", "21711");
            }
            break;
            case R.id.complaint: {
                Intent i = new Intent(context, ZhichiWebView.class);
                // An ACTION_VIEW intent with a tel: URI opens the dialer with the number filled
                // in; the user still has to place the call.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:01000000000"));
                context.startActivity(intent);
            }
            break;
            case R.id.feedback:
                // A visitor sees a cancelable dialog whose first button launches login. The return
                // skips opening the feedback page.
                if (CommonSetting.getInstance().isVisitor()) {
                    KKDialog kkDialog = new KKDialog.Builder(context)
                            .setMessage("为确保举报有效性，请先登录账号")
                            .setCancelable(true)
                            .setDefaultFirstButton(dialog -> goLogin(dialog))
                            .create2();
                    kkDialog.show();
                    return;
                }
                Intent f = new Intent(context, FeedBack.class);
                // Opens FeedBack with the defaultTab extra set to 2.
                f.putExtra("defaultTab", 2);
                context.startActivity(f);
                break;
            case R.id.live_activity:
                MeshowUtilActionEvent.insertNormalPage(context, "217", "21716");
                Intent y = new Intent(context, ActivityListActivity.class);
                context.startActivity(y);
                break;
            case R.id.rate_layout:
                try {
                    // If opening the store throws, the catch shows kk_not_market_on and the event
                    // below is not logged.
                    Util.openAppStore(context, context.getPackageName());
                    MeshowUtilActionEvent.insertNormalPage(context, "104", "10404");
                } catch (Exception e) {
                    Util.showShortToastRes(R.string.kk_not_market_on);
                }
                break;
        }
    }

    private void goLogin(KKDialog kkDialog) {
        UserLogin.launch(context);
    }
}
