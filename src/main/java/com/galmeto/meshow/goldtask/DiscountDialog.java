/*
 * Shows a full-screen purchase dialog for one box, identified by the box id and round passed to
 * the constructor. show() requests the box details; the response fills the gift icon, name and
 * price, binds the buy button and starts a countdown that ticks once a second. Buying compares the
 * price with the cached balance: if it is too low the dialog shows a toast and dismisses,
 * otherwise it sends a purchase request whose result also dismisses. Each dismiss stops the
 * countdown and sends HttpMessageDump code -121 so listeners can refresh.
 */
package com.galmeto.meshow.goldtask;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.sns.req.BuyBoxReq;
import com.galmeto.meshow.room.sns.req.GetBoxInfoReq;
import com.galmeto.meshow.room.struct.BoxInfoBean;

/**
 * 购买宝箱弹窗
 */
public class DiscountDialog extends Dialog {

    private Context context;
    /**
     * Ticks 0x1001 once a second on the looper of the thread that builds the dialog. When the
     * count reaches 0 the chain simply stops; the dialog does not reload anything.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x1001:
                    remainingSeconds--;
                    updateCountdownText();
                    if (remainingSeconds > 0) {
                        countdownHandler.sendEmptyMessageDelayed(0x1001, 1000L);
                    }
                    break;
            }
        }
    };
    /**
     * 宝箱礼物icon
     */
    private ImageView giftIcon;
    /**
     * 宝箱礼物名称
     */
    private TextView giftNameText;
    /**
     * 礼物金额
     */
    private TextView giftMoneyText;
    private TextView buyButton;
    private int round;
    private int boxId;
    /**
     * 倒计时
     */
    private TextView countdownText;
    /**
     * 剩余秒数
     */
    private long remainingSeconds;

    public DiscountDialog(Context context, int boxId, int round) {
        super(context, R.style.DiscountDialogStyle);
        this.context = context;
        this.boxId = boxId;
        this.round = round;
    }

    /**
     * Uses giftMoney from the response captured when the listener was bound.
     */
    private void onGiftBuyClick(ObjectValueParser<BoxInfoBean> httpParser, View view) {
        buyBox(httpParser.getValue().giftMoney);
    }

    /**
     * Example: 3725 seconds gives 0 days, 1 hour, 62 % 60 = 2 minutes and 5 seconds; negative
     * input shows as all zeros.
     */
    public static String formatCountdown(long totalSeconds) {
        if (totalSeconds < 0) {
            totalSeconds = 0;
        }
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        // 总小时数
        long totalHours = totalSeconds / 3600;
        long hours = totalHours % 24;
        long days = totalHours / 24;
        return Util.getStringWithArgs(R.string.discount_countdown_format, days, hours, minutes, seconds);
    }

    private void handleBoxInfo(ObjectValueParser<BoxInfoBean> httpParser) throws Exception {
        if (httpParser.isSuccess()) {
            GlideUtil.loadSquare(context, Util.dpToPxDensity(75f), httpParser.getValue().giftUrl, giftIcon);
            giftNameText.setText(httpParser.getValue().giftName);
            // The last five characters of the formatted price are set to 12 dp (the true flag
            // means dip units); setSpan needs the string to be at least five characters long.
            SpannableString moneyText = new SpannableString(Util.getStringWithArgs(R.string.gift_money_format, httpParser.getValue().giftMoney));
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
            moneyText.setSpan(span, moneyText.length() - 5, moneyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            giftMoneyText.setText(moneyText);
            buyButton.setOnClickListener(view -> onGiftBuyClick(httpParser, view));
            // Pending ticks are cleared first so that a repeated response does not start a second
            // chain.
            countdownHandler.removeCallbacksAndMessages(null);
            remainingSeconds = httpParser.getValue().overTime / 1000L;
            updateCountdownText();
            // Scheduled even at 0 seconds. With overTime 0, the first tick makes the count -1,
            // which formatCountdown shows as 0, and no further tick follows.
            countdownHandler.sendEmptyMessageDelayed(0x1001, 1000L);
        }
    }

    /**
     * Runs on every dismiss path: the close button, a low balance and a finished purchase. The
     * -121 code is the one DiscountControl.onResponse reloads on.
     */
    private void releaseResources() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        HttpMessageDump.getInstance().sendImmediate(-121, new Long[]{-1L});
        Log.logTaskMessage("DiscountDialog", "onDismiss");
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void updateCountdownText() {
        countdownText.setText(formatCountdown(remainingSeconds));
    }

    private void loadBoxInfo() {
        HttpTaskManager.getInstance().enqueueTask(new GetBoxInfoReq(context, boxId, round, httpParser -> handleBoxInfo(httpParser)));
    }

    /**
     * Compares against the locally cached balance. A price of 100 with a balance of 80 shows the
     * not-enough toast and closes; a price equal to the balance goes ahead with the request.
     */
    private void buyBox(long giftMoney) {
        if (giftMoney > CommonSetting.getInstance().getMoney()) {
            Util.showShortToastRes(R.string.money_not_enough);
            dismiss();
        } else {
            HttpTaskManager.getInstance().enqueueTask(new BuyBoxReq(context, boxId, round, httpParser -> handleBuyResult(httpParser)));
        }
    }

    private void initViews() {
        findViewById(R.id.dialog_close).setOnClickListener(this::onCloseClick);
        giftIcon = findViewById(R.id.gift_icon);
        giftNameText = findViewById(R.id.gift_name);
        giftMoneyText = findViewById(R.id.gift_money);
        buyButton = findViewById(R.id.buy_button);
        countdownText = findViewById(R.id.dialog_countdown_text);
    }

    /**
     * 处理购买结果
     */
    private void handleBuyResult(ObjectValueParser<BuyBoxReq.BuyBoxBean> httpParser) throws Exception {
        // Dismisses whether or not the purchase succeeded; only a success shows a toast.
        if (httpParser.isSuccess()) {
            Util.showShortToastRes(R.string.buy_box_success);
        }
        dismiss();
    }

    /**
     * Releasing before super.dismiss means the timer is stopped and the refresh message sent
     * however the dialog is closed, including a back-key cancel, which goes through dismiss.
     */
    @Override
    public void dismiss() {
        releaseResources();
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before initViews, whose findViewById calls search this layout.
        this.setContentView(LayoutInflater.from(context).inflate(R.layout.discount_dialog, null));
        // The back key closes the dialog, but touches outside it do not.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);

        // The window is forced to fill the screen in both directions.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        initViews();
    }

    /**
     * super.show runs onCreate on the first show, so the views exist before loadBoxInfo's response
     * arrives; each show requests fresh box info.
     */
    @Override
    public void show() {
        super.show();
        loadBoxInfo();
    }
}
