/*
 * Shows the wireless-plan subscription screen and switches its views among four states read from
 * WirelessPlansStore: 0 not purchased, 1 purchased, 2 cancelled and 3 querying. When the store
 * reports -1 or 3, it uses the cached KKSettings state instead. Each state builds web addresses
 * and passes them to WirelessPlansWebview through openWebPage, which opens them only when the
 * store reports the Uni network. Results come back as EventBus events. A buy-success event sets a
 * flag that the purchased state later consumes to show a dialog. A state-query result goes through
 * ActivityHandler, which hides the loading dialog and applies the state again. The listener is
 * registered in onCreate and removed in onDestroy.
 */
package com.galmeto.kkcommon.wirelessplans;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.KKSettings;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.event.AppEvent;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.net.ShareUrls;
import com.galmeto.kkcommon.util.ToastUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.widget.KKDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public class UniWirelessPlansActivity extends FromWhereActivity implements EventBus.EventListener {

    private TextView stateText;
    private ImageView descriptionImage;
    private View changeNumberView;
    private TextView numberText;
    private TextView changeNumberText;
    private TextView useTipText;
    private TextView useFailureText;
    private TextView buyText;
    private View buyLayout;

    /**
     * Holds only a weak reference to this activity, so queued or delayed messages, such as the
     * one-second delayed state message, do not keep a destroyed activity alive; messages that
     * arrive after it is collected are dropped.
     */
    private ActivityHandler messageHandler = new ActivityHandler(this);

    /**
     * Reloaded on every applyState and set to null unless it starts with "1". The purchased state
     * may replace it with placeholder text, so it is not always a number.
     */
    private String phoneNumber;

    /**
     * Created lazily by showLoading and reused on later calls.
     */
    private LoadingDialog loadingDialog;

    /**
     * Id returned by EventBus.register and needed to unregister. It is nulled after use so
     * onDestroy never unregisters twice.
     */
    private String listenerId;
    /**
     * Set by the buy-success event and cleared by showPurchasedState just before it shows the
     * dialog, so the dialog appears once per purchase and only when the purchased state is
     * applied.
     */
    private boolean buySuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_uni3gnet_wirelessplans);
        // Registered for the whole life of the activity, including while it is paused behind
        // WirelessPlansWebview, so events sent from that page are not missed.
        listenerId = EventBus.getInstance().register(this);
        initViews();
    }

    private void initViews() {
        // INVISIBLE keeps the button's layout space, unlike GONE.
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.uni3gnet_tile);
        ((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBack(view);

            }
        });
        ((TextView) findViewById(R.id.uni3gnet_use_rule_tips)).setText(Html.fromHtml(getString(R.string.uni3gnet_rule_tip)));
        stateText = (TextView) findViewById(R.id.wirelessplans_state);
        descriptionImage = (ImageView) findViewById(R.id.wirelessplans_description);
        changeNumberView = findViewById(R.id.chage_number);
        numberText = (TextView) findViewById(R.id.uni3gnet_num);
        changeNumberText = (TextView) findViewById(R.id.uni3gnet_change_num);
        useTipText = (TextView) findViewById(R.id.uni3gnet_use_tip);
        useFailureText = (TextView) findViewById(R.id.uni3gnet_use_failure);
        buyText = (TextView) findViewById(R.id.buy_wirelessplans);
        buyLayout = findViewById(R.id.buy_wirelessplans_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume, not only in onCreate, so the screen reflects changes made while
        // WirelessPlansWebview was on top, such as msgHandle setting state 1 after a purchase.
        int state = WirelessPlansStore.getInstance(this).getState();
        // state获取的状态不准的时候，用缓存的状态
        if (state == -1 || state == 3) {
            int local = KKSettings.getInstance().getWirelessPlansState();
            if (local == 1 || local == 2) {
                state = local;
            }
        }
        applyState(state);
    }

    /**
     * 打开网页
     */
    private void openWebPage(String webTitle, String webUrl) {
        // Off the Uni network only a toast is shown and no page starts.
        if (WirelessPlansStore.getInstance(this).isUniNetwork()) {
            Intent intent = new Intent(this, WirelessPlansWebview.class);
            intent.putExtra(WirelessPlansWebview.WEB_TITLE, webTitle);
            intent.putExtra(WirelessPlansWebview.WEB_URL, webUrl);
            startActivity(intent);
        } else {
            ToastUtil.showToast(this, R.string.uni3gnet_network_buy_tip);
        }
    }

    /**
     * base64编码
     */
    private String encodeBase64(String str) {
        // Returns null only when the encoder throws. str.getBytes() uses the platform default
        // charset.
        Base64Encoder encoder = null;
        try {
            encoder = new Base64Encoder();
            return encoder.encode(str.getBytes());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void onBack(View v) {
        super.onBackPressed();
    }

    /**
     * 根据上行联网接口返回的状态码来设置UI状态
     */
    private void applyState(int state) {
        Logger.log("uni3gnet", "设置状态调用");
        // Example: a value beginning with "+" fails the "1" check, so it is treated as unknown and
        // the placeholder text is shown instead.
        phoneNumber = ToastUtil.getPhoneNumber(this);
        if (phoneNumber != null && !phoneNumber.startsWith("1")) {
            phoneNumber = null;
        }
        String callback = null;
        try {
            // The Base64 result is then URL-encoded because Base64 output can contain '+', '/' and
            // '=', which have meaning inside a query string. If either step throws, callback keeps
            // its last assigned value, which may be null.
            callback = encodeBase64(WirelessPlansWebview.WEB_CALLBACK_MESSAGE);
            callback = URLEncoder.encode(callback, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // webUrl and webTitle open the page for changing or identifying the number. Every state's
        // buy button also falls back to this page when KKSettings holds no Uni user id.
        final String webUrl = ShareUrls.HTTP_UNI3GNET_URL.getUrl() + "/smsNumber.do?cpid=kkcx&callback=" + callback + "&apptype=app";
        final String webTitle = getString(R.string.uni3gnet_change_login);
        // Values outside 0 to 3, including -1 left over from onResume, change no views.
        switch (state) {
        case 0:
            // 未开通包月开通
            showNotPurchasedState(webTitle, webUrl);
            break;
        case 1:
            // 已经开通包月开通
            showPurchasedState(webTitle, webUrl);
            break;
        case 2:
            // 已经取消也是未开通包月开通
            showCancelledState(webTitle, webUrl);
            break;
        case 3:
            showQueryState(webTitle, webUrl);
            break;
        default:
            break;
        }

    }

    // 未开通包月状态
    private void showNotPurchasedState(final String webTitle, final String webUrl) {
        stateText.setVisibility(View.GONE);
        descriptionImage.setVisibility(View.VISIBLE);
        useFailureText.setVisibility(View.GONE);
        changeNumberView.setVisibility(View.VISIBLE);
        // The number row shows phoneNumber, or the placeholder string when phoneNumber is null or
        // empty.
        if (!TextUtils.isEmpty(phoneNumber)) {
            numberText.setText(String.format(getString(R.string.uni3gnet_number), phoneNumber));
        } else {
            numberText.setText(String.format(getString(R.string.uni3gnet_number), getString(R.string.uni3gnet_user_tip)));
        }

        changeNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(webTitle, webUrl);
            }
        });
        useTipText.setVisibility(View.GONE);
        final String buyTile = getString(R.string.uni3gnet_buy_ok);
        // Embeds the user id, the Base64 sync address and the Base64 of WEB_CALLBACK_BUY.
        // WirelessPlansWebview.msgHandle compares the returned callback parameter with that same
        // Base64 value to recognise a purchase result.
        final String buyUrl = ShareUrls.HTTP_UNI3GNET_URL.getUrl() + "/order.do?cpid=kkcx&userid=" + KKSettings.getInstance().getUniUserId() + "&syncurl="
                + encodeBase64(WirelessPlansStore.getInstance(this).getSyncUrl()) + "&callback=" + encodeBase64(WirelessPlansWebview.WEB_CALLBACK_BUY) + "&type=0";
        buyText.setText(R.string.uni3gnet_ordered);
        buyText.setTextColor(getResources().getColor(R.color.kk_standard_pink));
        findViewById(R.id.buy_wirelessplans_icon).setVisibility(View.VISIBLE);
        // The user id is checked at click time, but buyUrl holds the id read when the state was
        // applied. applyState runs again on every resume, which rebuilds it.
        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有登录，还是要先登录
                if (TextUtils.isEmpty(KKSettings.getInstance().getUniUserId())) {
                    openWebPage(webTitle, webUrl);
                } else {
                    openWebPage(buyTile, buyUrl);
                }
            }
        });

    }

    // 已开通包月订购状态
    private void showPurchasedState(final String webTitle, final String webUrl) {
        stateText.setVisibility(View.VISIBLE);
        // This overwrites the phoneNumber field itself, so the placeholder text stays in it until
        // the next applyState reloads it.
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = getString(R.string.uni3gnet_user_tip);
        }
        stateText.setText(String.format(getString(R.string.uni3gnet_buy_on), phoneNumber));
        descriptionImage.setVisibility(View.GONE);
        changeNumberView.setVisibility(View.GONE);
        useTipText.setVisibility(View.VISIBLE);
        useTipText.setText(Html.fromHtml(getString(R.string.uni3gnet_query_tip)));
        useFailureText.setVisibility(View.GONE);
        final String buyTile = getString(R.string.uni3gnet_buy_no);
        // Uses WEB_CALLBACK_UNSUB, which msgHandle matches in order to set state 0 or 2 depending
        // on endtime.
        final String buyUrl = ShareUrls.HTTP_UNI3GNET_URL.getUrl() + "/cancelOrder.do?&syncurl=" + encodeBase64(WirelessPlansStore.getInstance(this).getSyncUrl()) + "&cpid=kkcx&userid="
                + KKSettings.getInstance().getUniUserId() + "&callback=" + encodeBase64(WirelessPlansWebview.WEB_CALLBACK_UNSUB) + "&type=0";
        buyText.setText(R.string.uni3gnet_buy_no_bnt);
        buyText.setTextColor(getResources().getColor(R.color.kk_room_text_gray));
        findViewById(R.id.buy_wirelessplans_icon).setVisibility(View.GONE);
        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有登录，还是要先登录
                if (TextUtils.isEmpty(KKSettings.getInstance().getUniUserId())) {
                    openWebPage(webTitle, webUrl);
                } else {
                    openWebPage(buyTile, buyUrl);
                }
            }
        });
        // The flag is consumed only here, so a success event that arrives while another state is
        // shown keeps the flag set until the purchased state is applied.
        if (buySuccess) {
            buySuccess = false;
            showBuySuccessDialog();
        }

    }

    // 已取消包月状态
    private void showCancelledState(final String webTitle, final String webUrl) {
        stateText.setVisibility(View.VISIBLE);
        // Shares the order address and tip text of the not-purchased state, but shows its own
        // status line and button text.
        stateText.setText(getString(R.string.uni3gnet_buy_off));
        descriptionImage.setVisibility(View.GONE);
        changeNumberView.setVisibility(View.GONE);
        useTipText.setVisibility(View.VISIBLE);
        useTipText.setText(Html.fromHtml(getString(R.string.uni3gnet_query_tip)));
        useFailureText.setVisibility(View.GONE);
        final String buyTile = getString(R.string.uni3gnet_buy_ok);
        final String buyUrl = ShareUrls.HTTP_UNI3GNET_URL.getUrl() + "/order.do?cpid=kkcx&userid=" + KKSettings.getInstance().getUniUserId() + "&syncurl="
                + encodeBase64(WirelessPlansStore.getInstance(this).getSyncUrl()) + "&callback=" + encodeBase64(WirelessPlansWebview.WEB_CALLBACK_BUY) + "&type=0";
        buyText.setText(R.string.uni3gnet_buy_next);
        buyText.setTextColor(getResources().getColor(R.color.kk_standard_pink));
        findViewById(R.id.buy_wirelessplans_icon).setVisibility(View.VISIBLE);
        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有登录，还是要先登录
                if (TextUtils.isEmpty(KKSettings.getInstance().getUniUserId())) {
                    openWebPage(webTitle, webUrl);
                } else {
                    openWebPage(buyTile, buyUrl);
                }
            }
        });
    }

    // 查询中状态
    private void showQueryState(final String webTitle, final String webUrl) {
        stateText.setVisibility(View.GONE);
        descriptionImage.setVisibility(View.VISIBLE);
        // In this state the buy button does not open the order page. It asks the store to query
        // the state again.
        changeNumberView.setVisibility(View.GONE);
        useTipText.setVisibility(View.GONE);
        useFailureText.setVisibility(View.VISIBLE);
        useFailureText.setText(Html.fromHtml(getString(R.string.uni3gnet_query_tips)));
        getString(R.string.uni3gnet_buy_ok);
        String buyUrl = ShareUrls.HTTP_UNI3GNET_URL.getUrl() + "/order.do?cpid=kkcx&userid=" + KKSettings.getInstance().getUniUserId() + "&syncurl="
                + encodeBase64(WirelessPlansStore.getInstance(this).getSyncUrl()) + "&callback=" + encodeBase64(WirelessPlansWebview.WEB_CALLBACK_BUY) + "&type=0";
        buyText.setText(R.string.uni3gnet_ordered);
        buyText.setTextColor(getResources().getColor(R.color.kk_standard_pink));
        findViewById(R.id.buy_wirelessplans_icon).setVisibility(View.VISIBLE);
        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有登录，还是要先登录
                if (TextUtils.isEmpty(KKSettings.getInstance().getUniUserId())) {
                    openWebPage(webTitle, webUrl);
                } else if (ToastUtil.getNetworkType(UniWirelessPlansActivity.this) == 0) {
                    ToastUtil.showToast(UniWirelessPlansActivity.this, R.string.kk_error_no_network);
                } else {
                    if (WirelessPlansStore.getInstance(UniWirelessPlansActivity.this).isUniNetwork()) {
                        // Message 17559 makes ActivityHandler call showLoading. The dialog is
                        // hidden only when onEvent receives an event of type 20000005.
                        messageHandler.sendEmptyMessage(17559);// 显示loading
                        WirelessPlansStore.getInstance(UniWirelessPlansActivity.this).queryState();
                    } else {
                        ToastUtil.showToast(UniWirelessPlansActivity.this, R.string.uni3gnet_network_buy_tip);
                    }

                }
            }
        });
    }

    /**
     * A non-cancelable dialog whose one button opens MainActivity with the extra "Fragment" set to
     * "live".
     */
    private void showBuySuccessDialog() {
        KKDialog.Builder builder = new KKDialog.Builder(this);
        builder.setMessage(R.string.unii3gnet_buy_success_msg);
        builder.setPositiveButton(R.string.unii3gnet_buy_success_bnt_tip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The class is looked up by name at run time. If it is absent,
                    // ClassNotFoundException is printed and nothing is started.
                    Intent intent = new Intent(UniWirelessPlansActivity.this, Class.forName("com.galmeto.meshow.main.MainActivity"));
                    intent.putExtra("Fragment", "live");
                    UniWirelessPlansActivity.this.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Calling again while the dialog is showing does nothing, so repeated clicks do not stack
     * dialogs.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.setMessage(getString(R.string.uni3gnet_get_buy_state));
            loadingDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listenerId != null) {
            EventBus.getInstance().unregister(listenerId);
            listenerId = null;
        }
    }

    @Override
    public void onEvent(AppEvent ev) {
        switch (ev.getType()) {
        case 20000005:
            // The result travels in arg1. Example: result 0 waits 1000 ms, then hides loading and
            // calls applyState with the store's state. Result 5 is delivered at once, hides
            // loading and shows the failure toast.
            Message getStateMsg = messageHandler.obtainMessage(17560, ev.getResult(), 0);
            if (ev.getResult() == 0) {
                messageHandler.sendMessageDelayed(getStateMsg, 1000);
            } else {
                messageHandler.sendMessage(getStateMsg);
            }
            break;
        case WirelessPlansWebview.WEB_UNI_BUY_SECCESS: {
            // Only sets the flag. The dialog appears when showPurchasedState next runs, for
            // example when this activity resumes after WirelessPlansWebview finishes and the store
            // reports 1.
            buySuccess = true;
            break;
        }
        default:
            break;
        }
    }

    private static class ActivityHandler extends Handler {
        private WeakReference<UniWirelessPlansActivity> activityRef;

        public ActivityHandler(UniWirelessPlansActivity activity) {
            this.activityRef = new WeakReference<UniWirelessPlansActivity>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            UniWirelessPlansActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                case 17559:
                    activity.showLoading();
                    break;
                case 17560:
                    activity.hideLoading();
                    if (msg.arg1 == 0) {
                        // The state is re-read from the store rather than taken from the event,
                        // and it is applied without onResume's cache fallback, so a store state of
                        // 3 shows the query view again.
                        int state = WirelessPlansStore.getInstance(activity).getState();
                        activity.applyState(state);
                    } else {
                        ToastUtil.showToast(activity, R.string.uni3gnet_get_buy_state_failure);
                    }
                    break;
                default:
                    break;
                }

            }
        }
    }
}
