/*
 * A web screen built on ActionWebview that adds a back control and a button that sends an info
 * request with action 5 for a phone number taken from the launching intent. The phone is read from
 * the "phone_num" extra on first use and cached in a field. The response only closes the progress
 * indicator and, on failure, toasts any server message.
 */
package com.galmeto.meshow.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.ActionWebview;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.GetMobileJiFenInfoReq;
import com.galmeto.meshow.struct.MobileJiFenInfo;

public class MobileJiFenWebView extends ActionWebview implements View.OnClickListener {

    private static final String T = MobileJiFenWebView.class.getSimpleName();

    /**
     * Stays null until the button is first tapped; if the extra is missing it stays null and is
     * re-read on the next tap.
     */
    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected int getLayout() {
        return 2131493591;
    }

    private void initViews() {
        findViewById(R.id.heixiao_btn).setOnClickListener(this);
        findViewById(R.id.title_bar_left).setOnClickListener(this);
    }

    /**
     * Shows the inherited progress indicator, then queues the request; the callback always
     * dismisses it before checking the result.
     */
    private void loadInfo(int action, String phone) {
        showProgress();
        HttpTaskManager.getInstance().enqueueTask(
                new GetMobileJiFenInfoReq(this, action, phone, new IHttpCallback<ObjectValueParser<MobileJiFenInfo>>() {
                    @Override
                    public void onResponse(ObjectValueParser<MobileJiFenInfo> tObjectValueParser) throws Exception {
                        dismissProgress();
                        // A successful reply changes nothing on screen; only failures with a
                        // non-empty message are shown.
                        if (!tObjectValueParser.isSuccess() && !TextUtils.isEmpty(tObjectValueParser.getValue().message)) {
                            Util.showShortToastAsync(tObjectValueParser.getValue().message);
                        }
                    }
                })
        );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left: {
                finish();
                break;
            }
            case R.id.heixiao_btn: {
                // Lazy read: the intent extra is consulted only while no number is cached.
                if (phoneNum == null)
                    phoneNum = getIntent().getStringExtra("phone_num");
                loadInfo(5, phoneNum);
                break;
            }
            default:
                break;
        }
    }

}
