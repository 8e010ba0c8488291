/*
 * Lets the user pick a payment channel for a recharge and hands that choice to a channel-specific
 * activity. onCreate registers the activity with CallbackManager and reads room, coupon and
 * game-order extras into fields. It then hides channel buttons by distribution channel, installed
 * apps and game amount, and may forward straight to AlipayActivity and close. Each button handler
 * copies those fields into a new Intent and starts its target with REQUESTCODE; a RESULT_OK for
 * that code closes this screen. Coupon lists arrive through onMsg, which builds a dialog whose
 * choice also leads to AlipayActivity.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.ErrorCodes;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.CouponDialog;
import com.galmeto.meshow.util.CouponListParser;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.widget.CouponAdapter;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.meshow.wxapi.WXPayEntryActivity;
import com.galmeto.studio.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethods extends Activity implements MessageListener {

    private static final String TAG = PaymentMethods.class.getSimpleName();

    /**
     * Request code used by every activity this screen starts; onActivityResult only reacts to this
     * code paired with RESULT_OK.
     */
    public static final int REQUESTCODE = 0x100;
    private static final String KK_APPID = "kk_appid";
    private static final String KK_ORDERID = "kk_orderId";
    private static final String GAME_AMOUNT = "game_amount";
    private static final String GAME_INFO = "game_info";

    /**
     * Game-order state read from the launching Intent in inits and forwarded unchanged to each
     * payment activity; a non-empty msAppid also changes which buttons show and what onDestroy
     * clears.
     */
    private long miRoomId;
    private String mCallbackKey;
    private String msAppid;
    private String msOrderId;
    private int miGameAmount;
    private String msGameInfo;

    TextView selectPayment;
    private final String WECHAT_PACKAGE = "com.tencent.mm";
    private final String WECHAT_DOWLOAD_URL = "http://weixin.qq.com/m";

    /**
     * Both default to 0 when the extras are absent and are passed on as-is by the button handlers.
     */
    int rechargeValue = 0;
    int couponId = 0;

    /**
     * Any pending tasks are cancelled in onDestroy.
     */
    private TaskManager mTaskManager = new TaskManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_payment_methods);

        // The returned key is kept so onDestroy can unregister; until then onMsg may be called
        // with coupon-list events.
        mCallbackKey = CallbackManager.getInstance().register(this);

        inits();

        // Must run after inits, because it reads miRoomId and the game fields that inits fills and
        // may close the activity at once.
        selectFillMoneyMode();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister first so no onMsg arrives while the dialogs are being torn down.
        CallbackManager.getInstance().unregister(mCallbackKey);
        mCallbackKey = null;
        dismissCouponProgress();
        mTaskManager.cancelAll();

        // Stored pay credentials are cleared only for game-order payments, meaning those started
        // with an app id.
        if (!TextUtils.isEmpty(msAppid)) {
            UserManager.getInstance().setPayAccount(null);
            UserManager.getInstance().setPayPassword(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "resultCode=" + requestCode);
        // A payment activity reporting success closes this chooser as well; any other result
        // leaves it open so the user can try another channel.
        if ((requestCode == REQUESTCODE) && (resultCode == Activity.RESULT_OK)) {
            finish();
        }
    }

    /**
     * Reads the launch extras and sets button visibility, with missing extras falling back to null
     * or 0.
     */
    private void inits() {
        msAppid = getIntent().getStringExtra(KK_APPID);

        msOrderId = getIntent().getStringExtra(KK_ORDERID);
        miGameAmount = getIntent().getIntExtra(GAME_AMOUNT, 0);
        msGameInfo = getIntent().getStringExtra(GAME_INFO);

        TextView titleTV = (TextView) this.findViewById(R.id.kk_title_text);
        titleTV.setText(R.string.kk_give_money);
        ImageView backFav = (ImageView) this.findViewById(R.id.left_bt);
        backFav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PaymentMethods.this.finish();
            }
        });

        this.findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        miRoomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);

        // Channel rules run first, and showGamePayType at the end can only hide further buttons,
        // never show one again.
        if (AppUtil.isUnicomChannel()) {// 联通定制渠道
            findViewById(R.id.unicompay_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.shenzhoufu_btn).setVisibility(View.GONE);
            findViewById(R.id.unionpay_btn).setVisibility(View.GONE);
            findViewById(R.id.alipay_btn).setVisibility(View.GONE);
            findViewById(R.id.payeco_btn).setVisibility(View.GONE);
        } else if (!AppUtil.isSpecialChannel() && !AppUtil.isHiddenChannel()) {
            if (!AppUtil.isUnicomInstalled(this)) {
                findViewById(R.id.unicompay_btn).setVisibility(View.GONE);
            }
            // Shenzhoufu is hidden only when it is enabled and none of the three checked payment
            // apps is installed.
            if (AppUtil.isShenzhoufuEnabled() && !AppUtil.isUnicomInstalled(this) && !AppUtil.isUnionPayInstalled(this) && !AppUtil.isAlipayInstalled(this)) {
                findViewById(R.id.shenzhoufu_btn).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.unicompay_btn).setVisibility(View.GONE);
        }

        rechargeValue = getIntent().getIntExtra("rechargeValue", 0);
        couponId = getIntent().getIntExtra("couponId", 0);

        selectPayment = (TextView) findViewById(R.id.selectPayment);

        showGamePayType();
    }

    /**
     * Converts pixels to density-independent units, rounding by adding 0.5 before truncating; at
     * density 1.5, 300 px gives 200.5, stored as 200.
     */
    public static int px2dip(final Context context, final float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Inverse of px2dip with the same rounding; at density 2.0, 262 dp gives 524.5, stored as 524.
     */
    public static int dip2px(final Context context, final float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Nothing happens when the user cannot recharge or on the Unicom channel; otherwise an
     * otherfillmoney extra of 0 or absent skips the chooser entirely.
     */
    private void selectFillMoneyMode() {
        final int otherfillmoney = getIntent().getIntExtra("otherfillmoney", 0);

        if (!UserManager.getInstance().canRecharge() || AppUtil.isUnicomChannel()) {
            return;
        }
        if (otherfillmoney == 0) {
            Intent intent = new Intent(PaymentMethods.this, AlipayActivity.class);
            intent.putExtra("PaymentMethods.roomid", miRoomId);
            intent.putExtra("rechargeValue", rechargeValue);
            intent.putExtra("couponId", couponId);
            // selectAlipay is set to 1 here and in the coupon dialog paths, but not in
            // onAlipayClick.
            intent.putExtra("selectAlipay", 1);
            intent.putExtra(KK_APPID, msAppid);
            intent.putExtra(KK_ORDERID, msOrderId);
            intent.putExtra(GAME_AMOUNT, miGameAmount);
            intent.putExtra(GAME_INFO, msGameInfo);
            startActivityForResult(intent, REQUESTCODE);
            // Finishing right after starting means this chooser is never shown on this path.
            this.finish();
        } else {
            couponId = getIntent().getIntExtra("couponId", 0);
            rechargeValue = getIntent().getIntExtra("rechargeValue", 0);
            // The tip is added only when a recharge value was passed; otherwise the layout's own
            // text stays.
            if (rechargeValue != 0) {
                String texts = getString(R.string.coupon_select_payment_type, getString(R.string.coupon_recharge_chong_tips, rechargeValue) + "%)") + ":";
                SpannableString spannableString = new SpannableString(texts);
                // Colours the text red from index 9 up to, but not including, the last character,
                // so the trailing colon stays uncoloured; for a 20-character string, indices 9 to
                // 18 are red.
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 9,
                        texts.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                if (null != selectPayment) {
                    selectPayment.setText(spannableString);
                }
            }
        }
    }

    /**
     * Builds a non-cancelable two-button dialog: the button labelled nagId just cancels it, and
     * the one labelled posiId opens the download page in a browser.
     */
    private void showDialog(Context context, int id, int title, int nagId, int posiId) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(title);
        builder.setMessage(id);
        builder.setPositiveButton(nagId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.setNegativeButton(posiId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startDefaultBrowser();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    final void startDefaultBrowser() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(WECHAT_DOWLOAD_URL));
        // Checking for a handler first avoids an ActivityNotFoundException on devices with no app
        // that can view the URL.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    CouponDialog dialogCoupon;
    private ListView listView;
    private CouponAdapter listViewAdapter;
    /**
     * Replaced on each buildDialoge call; item clicks index into the current list, so it must
     * match the adapter's data.
     */
    List listItems = new ArrayList();

    /**
     * Any open coupon dialog is dismissed first so that only one is ever showing, then it is
     * rebuilt from the parsed message.
     */
    public void buildDialoge(String msg) {
        if (null != dialogCoupon && dialogCoupon.isShowing()) dialogCoupon.dismiss();
        listItems = CouponListParser.parse(msg);
        int listSize = listItems.size();
        int pHight = 0;
        // The list height follows the item count: 1, 2 and 3 coupons give 85, 185 and 285, while
        // any other count, including 0 or more than 3, gives 325.
        if (listSize == 1) {
            pHight = 85;
        } else if (listSize == 2) {
            pHight = 185;
        } else if (listSize == 3) {
            pHight = 285;
        } else {
            pHight = 325;
        }
        int fixHight = 110;// list布局内部固定元素高度
        dialogCoupon =
                new CouponDialog(this, 320, pHight + fixHight, R.layout.kk_coupon_info);
        dialogCoupon.setCanceledOnTouchOutside(false);
        listView = (ListView) dialogCoupon.findViewById(R.id.list_coupon);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = dip2px(this, 262);
        params.height = dip2px(this, pHight);
        listView.setLayoutParams(params);
        listViewAdapter = new CouponAdapter(this, listItems);
        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long id) {
                dialogCoupon.dismiss();
                // The position indexes listItems, which is the same list given to the adapter, so
                // each entry is assumed to be a Coupon.
                Coupon coupon = (Coupon) listItems.get(position);
                Intent intent = new Intent(PaymentMethods.this, AlipayActivity.class);
                intent.putExtra("PaymentMethods.roomid", miRoomId);
                // Only the room id, the chosen coupon's value and id, and the selectAlipay flag
                // are passed on this path.
                intent.putExtra("rechargeValue", coupon.getRechargeValue());
                intent.putExtra("couponId", coupon.getId());
                intent.putExtra("selectAlipay", 1);
                startActivityForResult(intent, REQUESTCODE);
                PaymentMethods.this.finish();
            }

        });

        Button notUseCouponBtn =
                (Button) dialogCoupon.findViewById(R.id.coupon_nouse_btn);
        notUseCouponBtn.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogCoupon.dismiss();
                Intent intent = new Intent(PaymentMethods.this, AlipayActivity.class);
                intent.putExtra("PaymentMethods.roomid", miRoomId);
                // Declining a coupon sends zeros for both recharge value and coupon id.
                intent.putExtra("rechargeValue", 0);
                intent.putExtra("couponId", 0);
                intent.putExtra("selectAlipay", 1);
                startActivityForResult(intent, REQUESTCODE);
                PaymentMethods.this.finish();
            }
        });
        dialogCoupon.show();
    }

    @Override
    public void onMsg(MessageEvent event) {
        switch (event.getType()) {
            // The only event type handled; any other type is ignored. The progress dialog is
            // closed before the result is checked, so it goes away on both success and failure.
            case 10005051:
                dismissCouponProgress();
                // A result of 0 means success; an empty payload shows a no-coupons toast, and a
                // non-zero result is turned into a message through ErrorCodes.
                if (event.getResult() == 0) {
                    String msg = (String) event.getData();
                    if (!TextUtils.isEmpty(msg)) {
                        buildDialoge(msg);
                    } else {
                        AppUtil.showToast(PaymentMethods.this, R.string.coupon_not_list);
                    }
                } else {
                    AppUtil.showToast(PaymentMethods.this, getString(ErrorCodes.getMessageId(event.getResult())));
                }
                break;
        }
    }

    /**
     * Unlike the forward in selectFillMoneyMode, this leaves the chooser open, so a RESULT_OK is
     * what closes it.
     */
    public void onAlipayClick(View v) {
        Intent intent = new Intent(PaymentMethods.this, AlipayActivity.class);
        intent.putExtra("PaymentMethods.roomid", miRoomId);
        intent.putExtra("rechargeValue", rechargeValue);
        intent.putExtra("couponId", couponId);
        intent.putExtra(KK_APPID, msAppid);
        intent.putExtra(KK_ORDERID, msOrderId);
        intent.putExtra(GAME_AMOUNT, miGameAmount);
        intent.putExtra(GAME_INFO, msGameInfo);
        startActivityForResult(intent, REQUESTCODE);
    }

    public void onShenzhoufu(View v) {
        Intent intent = new Intent(PaymentMethods.this, FillMoney.class);
        intent.putExtra("PaymentMethods.roomid", miRoomId);
        intent.putExtra("rechargeValue", rechargeValue);
        intent.putExtra("couponId", couponId);
        intent.putExtra(KK_APPID, msAppid);
        intent.putExtra(KK_ORDERID, msOrderId);
        intent.putExtra(GAME_AMOUNT, miGameAmount);
        intent.putExtra(GAME_INFO, msGameInfo);
        startActivityForResult(intent, REQUESTCODE);
    }

    public void onChinaUnicom(View v) {
        Intent intent = new Intent(PaymentMethods.this, ChinaUnicomPay.class);
        intent.putExtra("PaymentMethods.roomid", miRoomId);
        intent.putExtra("rechargeValue", rechargeValue);
        intent.putExtra("couponId", couponId);
        intent.putExtra(KK_APPID, msAppid);
        intent.putExtra(KK_ORDERID, msOrderId);
        intent.putExtra(GAME_AMOUNT, miGameAmount);
        intent.putExtra(GAME_INFO, msGameInfo);
        startActivityForResult(intent, REQUESTCODE);
    }

    public void onPayecosClick(View v) {
        Intent intent = new Intent(PaymentMethods.this, PayecoActivity.class);
        intent.putExtra("PaymentMethods.roomid", miRoomId);
        intent.putExtra("rechargeValue", rechargeValue);
        intent.putExtra("couponId", couponId);
        intent.putExtra(KK_APPID, msAppid);
        intent.putExtra(KK_ORDERID, msOrderId);
        intent.putExtra(GAME_AMOUNT, miGameAmount);
        intent.putExtra(GAME_INFO, msGameInfo);
        startActivityForResult(intent, REQUESTCODE);
    }

    public void onUnionPay(View v) {
        Intent intent = new Intent(PaymentMethods.this, PaymentUnionPay.class);
        intent.putExtra("PaymentMethods.roomid", miRoomId);
        intent.putExtra("rechargeValue", rechargeValue);
        intent.putExtra("couponId", couponId);
        intent.putExtra(KK_APPID, msAppid);
        intent.putExtra(KK_ORDERID, msOrderId);
        intent.putExtra(GAME_AMOUNT, miGameAmount);
        intent.putExtra(GAME_INFO, msGameInfo);
        startActivityForResult(intent, REQUESTCODE);
    }

    /**
     * The WeChat activity starts only if checkWeChat passes; otherwise checkWeChat has already
     * shown a dialog explaining why.
     */
    public void onWeChat(View v) {
        if (checkWeChat()) {
            Intent intent = new Intent(PaymentMethods.this, WXPayEntryActivity.class);
            intent.putExtra("PaymentMethods.roomid", miRoomId);
            intent.putExtra("rechargeValue", rechargeValue);
            intent.putExtra("couponId", couponId);
            intent.putExtra(KK_APPID, msAppid);
            intent.putExtra(KK_ORDERID, msOrderId);
            intent.putExtra(GAME_AMOUNT, miGameAmount);
            intent.putExtra(GAME_INFO, msGameInfo);
            startActivityForResult(intent, REQUESTCODE);
        }
    }

    /**
     * Returns true only when the WeChat package is installed and its supported API level is at
     * least the threshold; each failing case shows its own dialog and returns false.
     */
    public boolean checkWeChat() {
        PackageInfo info = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which leaves info null.
            info = getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null == info) {
            showDialog(this, R.string.wechat_not_install, R.string.wechat_title_tip, R.string.wechat_confirm, R.string.wechat_donfirm);
            return false;
        } else {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            int api = msgApi.getWXAppSupportAPI();
            if (api < 0x22000001) {
                showDialog(this, R.string.wechat_update_install, R.string.wechat_title_tip, R.string.wechat_confirm, R.string.wechat_donfirm);
                return false;
            }
        }
        return true;
    }

    private LoadingDialog mProgress;

    public void dismissCouponProgress() {
        if (null != mProgress && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    public void initCouponProgress(String text) {
        // The dialog is created once and then reused, so the text passed on later calls is
        // ignored.
        if (mProgress == null) {
            mProgress = new LoadingDialog(this);
            mProgress.setMessage(text);
            mProgress.setTitle(R.string.app_name);
            mProgress.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * initCouponProgress must come first, because mProgress is null until that first call.
     */
    public void showLoginProgress(String text) {
        initCouponProgress(text);
        mProgress.show();
    }

    @Override
    public void onResume() {
        // Any open coupon dialog is closed whenever the activity resumes or pauses, so coupon
        // choices do not survive leaving the screen.
        if (null != dialogCoupon && dialogCoupon.isShowing()) {
            dialogCoupon.dismiss();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (null != dialogCoupon && dialogCoupon.isShowing()) {
            dialogCoupon.dismiss();
        }
        super.onPause();
    }

    /**
     * A game order (non-empty app id) always hides the Unicom button; the amount rules below apply
     * only when the amount is positive.
     */
    private void showGamePayType() {
        if (!TextUtils.isEmpty(msAppid)) {
            findViewById(R.id.unicompay_btn).setVisibility(View.GONE);
        }

        if (miGameAmount > 0) {
            // Shenzhoufu remains only for the listed amounts; for example, 200 hides it.
            if (miGameAmount != 10 && miGameAmount != 20 && miGameAmount != 30 && miGameAmount != 50
                    && miGameAmount != 100 && miGameAmount != 300 && miGameAmount != 500) {
                findViewById(R.id.shenzhoufu_btn).setVisibility(View.GONE);
            }

            // The limits build on each other: 2000 also hides WeChat, and 20000 hides WeChat,
            // Payeco and UnionPay.
            if (miGameAmount > 1000) {
                findViewById(R.id.wechat_btn).setVisibility(View.GONE);
            }
            if (miGameAmount > 10 * 1000) {
                findViewById(R.id.payeco_btn).setVisibility(View.GONE);
                findViewById(R.id.unionpay_btn).setVisibility(View.GONE);
            }
        }
    }
}
