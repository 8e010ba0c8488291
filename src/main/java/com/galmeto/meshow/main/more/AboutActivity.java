package com.galmeto.meshow.main.more;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galmeto.android.debug.sdk.util.MsDialogUtil;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UpdateManager;
import com.galmeto.meshow.privacy.PrivacyFactory;

public class AboutActivity extends BaseActivity {

    private View titleBar;//标题栏
    private TextView appNameText;//版本name
    private TextView copyrightText;//copyright
    private TextView debugInfoText;//debug版本信息
    private boolean debugVisible = false;//是否显示debug信息，触摸区域toggle

    private long lastDebugTapTime;//debug区域上次点击时间
    private long lastVersionTapTime;//调试对话框连击计时起点

    /**
     * Overriding updateDrawState without calling super keeps the text's own color and only adds an
     * underline. The same holds for the two spans below.
     */
    private ClickableSpan recordKeepingSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            new WebViewBuilder().setContext(AboutActivity.this).setUrl(MeshowServerConfig.RECORD_KEEPING_URL.getUrl())
                    .setTitle(AboutActivity.this.getString(R.string.kk_title_record_keeping)).launch();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(true);
        }
    };
    private ClickableSpan userServiceSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            new WebViewBuilder().setContext(AboutActivity.this).setUrl(MeshowServerConfig.KK_USER_SERVICE_URL.getUrl())
                    .setTitle(AboutActivity.this.getString(R.string.kk_user_service_title)).hideAction().launch();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }
    };
    private ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            new WebViewBuilder().setContext(AboutActivity.this).setUrl(PrivacyFactory.getInstance().getPrivacyUrl())
                    .setTitle(AboutActivity.this.getString(R.string.kk_title_privacy)).hideAction().launch();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }
    };

    /**
     * Counts touches after the first one in the current one-second window. It is reset whenever a
     * touch lands more than 1000 ms after the window start.
     */
    int versionTapCount = 0;

    /**
     * 点击5下弹出调试对话框
     */
    private void onVersionTapped() {
        long tapTime = System.currentTimeMillis();
        // The window start moves only on a reset, not on every touch, so all counted touches must
        // land within 1000 ms of the first one. For example, touches at 0, 150, 300, 450, 600 and
        // 750 ms raise the count to 5 on the sixth touch and open the dialog. A touch at 1100 ms
        // starts over.
        if (tapTime - lastVersionTapTime > 1000) {
            lastVersionTapTime = tapTime;
            versionTapCount = 0;
            return;
        }
        versionTapCount++;
        // Equality rather than >= means further touches in the same window do not open the dialog
        // again.
        if (versionTapCount == 5) {
            showDebugDialog();
        }
    }


    private void showDebugDialog() {
        MsDialogUtil.showDialog(this);
    }

    /**
     * 双击切换debug信息显示
     */
    private void toggleDebugView() {
        // Each touch more than 200 ms after the recorded one becomes the new reference. Only a
        // second touch within 200 ms toggles the view.
        long tapTime = System.currentTimeMillis();
        if (tapTime - lastDebugTapTime > 200) { //大于200ms重新记录
            lastDebugTapTime = tapTime;
            return;
        }
        // Clearing the reference makes a third quick touch start a new pair instead of toggling
        // straight back.
        lastDebugTapTime = 0;
        if (debugVisible) {
            debugVisible = false;
            debugInfoText.setVisibility(View.GONE);
        } else {
            debugVisible = true;
            debugInfoText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Finishes directly, so the back-press event logged in onBackPressed is not sent on this path.
     */
    public void onBack(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MeshowUtilActionEvent.insertNormalPage(this,"165","97");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_about);
        titleBar = findViewById(R.id.title_bar);
        appNameText = findViewById(R.id.tv_about);
        copyrightText = findViewById(R.id.tv_about_copyright);
        debugInfoText = findViewById(R.id.debug_info_tv);

        debugInfoText.setVisibility(View.GONE);
        String about_copyright = getString(R.string.kk_about_copyright, UpdateManager.getVersionName(this));
        SpannableString ss = new SpannableString(about_copyright);
        // The link runs from 21 characters before the end of the formatted string to 3 before it.
        // For a 60-character string that is characters 39 to 56. A string shorter than 21
        // characters makes setSpan throw.
        ss.setSpan(recordKeepingSpan, about_copyright.length() - 21, about_copyright.length() - 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        copyrightText.setText(ss);
        RelativeLayout.LayoutParams copyRightLp = (RelativeLayout.LayoutParams) copyrightText.getLayoutParams();
        // Places the text half a window height plus 20 dp below the top of its RelativeLayout
        // parent. If Global.windowHeight is still zero, the margin is just 20 dp.
        copyRightLp.topMargin = Global.windowHeight / 2 + Util.dpToPxContext(this,20);
        copyrightText.setLayoutParams(copyRightLp);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        copyrightText.setMovementMethod(LinkMovementMethod.getInstance());

        if (Util.isUnicomChannel()) {
            appNameText.setVisibility(View.VISIBLE);
            // Converts 54 dp by hand using the display density and truncates to int, e.g. 162 px
            // at density 3.0. The extra top padding applies only when the version line is shown.
            copyrightText.setPadding(0, (int) (54 * Global.displayDensity), 0, 0);
            appNameText.setText(getString(R.string.kk_about_version, Global.servicePhone));
        } else {
            appNameText.setVisibility(View.GONE);
        }

        String channelPrefix = this.getResources().getString(R.string.kk_channel_label);
        String channelValue = MeshowSetting.getInstance().getChannel();
        // The channel readout is filled here but stays hidden until a double touch shows it.
        debugInfoText.setText(channelPrefix + ": " + channelValue);


        //用户协议和隐私政策链接
        SpannableString usProtocol = new SpannableString(getString(R.string.kk_us_protocol));
        // Fixed offsets 5–11 and 12–18 mark two six-character ranges in the protocol string
        // resource. If that text changes, these offsets must change with it.
        usProtocol.setSpan(userServiceSpan, 5, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        usProtocol.setSpan(privacySpan, 12, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        TextView tvProtocol = findViewById(R.id.tv_protocol);
        tvProtocol.setText(usProtocol);
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void onResume() {
        super.onResume();
        MeshowUtilActionEvent.insertNormalPage(this,"165","99");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN counts, so each press is one tap for both timers. The activity sees
        // only touches its views did not consume, so taps on the links are not counted.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                toggleDebugView();
                onVersionTapped();
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }
}
