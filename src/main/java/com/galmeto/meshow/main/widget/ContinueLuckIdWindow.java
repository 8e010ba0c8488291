/*
 * Shows a bottom popup for renewing a lucky ID prop for 1, 3, 6 or 12 periods, paid either with
 * money or with coupons counted by userCount. initView inflates the layout, styles the old-ID
 * badge and wires the tabs and payment checks. Each handler updates the multiplier or payByMoney
 * field and then calls updatePriceView, which redraws the price texts and calls updateButton to
 * rebind the confirm button. Confirming passes luckId, multiplier and payByMoney to the listener
 * and dismisses the popup; when money is short, the button leads to login or recharge instead.
 */
package com.galmeto.meshow.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.struct.Prop;

public class ContinueLuckIdWindow {

    private Context context;
    PopupWindow popupWindow;
    private View contentView;
    ContinueLuckIdListener listener;
    private Prop prop;
    /**
     * Number of periods chosen (1, 3, 6 or 12); both the money price and the coupon cost are
     * multiplied by it.
     */
    private int multiplier;
    /**
     * True for money and false for coupons; updatePriceView forces it back to true whenever
     * userCount cannot cover the coupon cost.
     */
    private boolean payByMoney;
    /**
     * Coupons the user holds; shown in coupon_count_tv and compared with luckReletTecket *
     * multiplier.
     */
    private int userCount;

    public ContinueLuckIdWindow(Context context, Prop prop, int userCount) {
        this.context = context;
        this.prop = prop;
        this.userCount = userCount;
        // initView has to run first, because the PopupWindow below is built around the contentView
        // it inflates.
        initView();
        // Passing true makes the popup focusable, so together with setOutsideTouchable a tap
        // outside it dismisses it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Starts in the state of one period paid with money; the updatePriceView call at the end
     * renders that state.
     */
    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.kk_continue_luck_id_dialog, null);
        contentView.findViewById(R.id.close_iv).setOnClickListener(this::onCloseClick);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView oldIdTv = contentView.findViewById(R.id.old_id_tv);
        TextView oneTv = contentView.findViewById(R.id.one_time_tv);
        setTabSelected(oneTv, true);
        multiplier = 1;
        TextView threeTv = contentView.findViewById(R.id.three_times_tv);
        threeTv.setSelected(false);
        TextView sixTv = contentView.findViewById(R.id.six_times_tv);
        sixTv.setSelected(false);
        TextView twelveTv = contentView.findViewById(R.id.twelve_times_tv);
        twelveTv.setSelected(false);
        TextView priceTitleTv = contentView.findViewById(R.id.price_title_tv);
        TextView balanceTv = contentView.findViewById(R.id.balance_tv);
        ImageView moneyCheckIv = contentView.findViewById(R.id.money_check_iv);
        payByMoney = true;
        setImageChecked(moneyCheckIv, true);
        TextView singleNumTv = contentView.findViewById(R.id.single_num_tv);
        TextView couponCountTv = contentView.findViewById(R.id.coupon_count_tv);
        ImageView coinCheckIv = contentView.findViewById(R.id.coin_check_iv);
        setImageChecked(coinCheckIv, false);
        Button confirmBtn = contentView.findViewById(R.id.confirm_btn);
        // The badge background is restyled only for luckNewIdType 1, 3 and 4; other types keep the
        // layout's own background.
        if (prop.luckNewIdType == 1 || prop.luckNewIdType == 3 || prop.luckNewIdType == 4) {
            // backResId is tracked next to the Drawable because the lit branch sets the background
            // by resource id, while the unlit branch needs the Drawable instance so it can gray
            // it.
            int backResId = R.drawable.kk_continue_lid_bg;
            Drawable background = ResourceUtil.getDrawable2(R.drawable.kk_continue_lid_bg);
            // iconType 4 and any unlisted value keep kk_continue_lid_bg.
            switch (prop.iconType) {
                case 1:
                    background = ResourceUtil.getDrawable2(R.drawable.kk_continue_protect_bg);
                    backResId = R.drawable.kk_continue_protect_bg;
                    break;
                case 2:
                    background = ResourceUtil.getDrawable2(R.drawable.kk_continue_wealth_bg);
                    backResId = R.drawable.kk_continue_wealth_bg;
                    break;
                case 3:
                    background = ResourceUtil.getDrawable2(R.drawable.kk_continue_open_server_bg);
                    backResId = R.drawable.kk_continue_open_server_bg;
                    break;
                case 4:
                    background = ResourceUtil.getDrawable2(R.drawable.kk_continue_lid_bg);
                    break;
            }
            if (background != null) {
                // Any luckIsLight other than 1 gets a grayed background and gray text; 1 gets the
                // plain resource and dark text.
                if (prop.luckIsLight != 1) {
                    Util.grayDrawable(background);
                    oldIdTv.setTextColor(ResourceUtil.getColor2(R.color.kk_939393));
                    // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices
                    // use the deprecated setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        oldIdTv.setBackgroundDrawable(background);
                    } else {
                        oldIdTv.setBackground(background);
                    }
                } else {
                    oldIdTv.setTextColor(ResourceUtil.getColor2(R.color.kk_333333));
                    oldIdTv.setBackgroundResource(backResId);
                }
            }
        }
        oldIdTv.setText(String.valueOf(prop.luckId));
        // The views are locals, not fields, so every handler receives all of them to redraw the
        // tabs and the price area.
        oneTv.setOnClickListener(v -> selectOneTime(oneTv, threeTv, sixTv, twelveTv, priceTitleTv, singleNumTv, confirmBtn, moneyCheckIv, coinCheckIv, v));
        threeTv.setOnClickListener(v -> selectThreeTimes(oneTv, threeTv, sixTv, twelveTv, priceTitleTv, singleNumTv, confirmBtn, moneyCheckIv, coinCheckIv, v));
        sixTv.setOnClickListener(v -> selectSixTimes(oneTv, threeTv, sixTv, twelveTv, priceTitleTv, singleNumTv, confirmBtn, moneyCheckIv, coinCheckIv, v));
        twelveTv.setOnClickListener(v -> selectTwelveTimes(oneTv, threeTv, sixTv, twelveTv, priceTitleTv, singleNumTv, confirmBtn, moneyCheckIv, coinCheckIv, v));
        balanceTv.setText(ResourceUtil.getFormattedString(R.string.kk_open_server_balance_format, MeshowSetting.getInstance().getMoney()));
        couponCountTv.setText(ResourceUtil.getFormattedString(R.string.kk_open_server_coupon_count_format, userCount));
        moneyCheckIv.setOnClickListener(v -> onPayByMoney(priceTitleTv, singleNumTv, confirmBtn, moneyCheckIv, coinCheckIv, v));
        coinCheckIv.setOnClickListener(v -> onPayByCoins(priceTitleTv, singleNumTv, confirmBtn, moneyCheckIv, coinCheckIv, v));
        updatePriceView(priceTitleTv, singleNumTv, confirmBtn, moneyCheckIv, coinCheckIv);
    }

    /**
     * Like the other tab handlers, it highlights only its own tab and re-renders prices with the
     * new multiplier.
     */
    private void selectTwelveTimes(TextView oneTv, TextView threeTv, TextView sixTv, TextView twelveTv, TextView priceTitleTv, TextView singleNumTv, Button confirmBtn, ImageView moneyCheckIv, ImageView coinCheckIv, View v) {
        setTabSelected(oneTv, false);
        setTabSelected(threeTv, false);
        setTabSelected(sixTv, false);
        setTabSelected(twelveTv, true);
        multiplier = 12;
        updatePriceView(priceTitleTv, singleNumTv, confirmBtn, moneyCheckIv, coinCheckIv);
    }

    /**
     * updatePriceView rechecks the coupon rule, and may keep the money option even after the
     * coupon option is picked.
     */
    private void onPayByMoney(TextView priceTitleTv, TextView singleNumTv, Button confirmBtn, ImageView moneyCheckIv, ImageView coinCheckIv, View v) {
        Log.logNetwork("hsw", "payType money=" + true);
        payByMoney = true;
        updatePriceView(priceTitleTv, singleNumTv, confirmBtn, moneyCheckIv, coinCheckIv);
    }

    /**
     * Changes both the selected state and the image, so selectors and the icon stay in step.
     */
    private void setImageChecked(ImageView imageView, boolean isChecked) {
        if (isChecked) {
            imageView.setSelected(true);
            imageView.setImageResource(R.drawable.kk_continue_lid_select);
        } else {
            imageView.setSelected(false);
            imageView.setImageResource(R.drawable.kk_continue_lid_unselect);
        }
    }

    /**
     * Bound by updateButton only when paying with money and the balance covers luckReletPrice *
     * multiplier.
     */
    private void onConfirmPurchase(View v) {
        if (listener != null) {
            listener.onConfirm(prop.luckId, multiplier, payByMoney);
        }
        popupWindow.dismiss();

    }

    private void onPayByCoins(TextView priceTitleTv, TextView singleNumTv, Button confirmBtn, ImageView moneyCheckIv, ImageView coinCheckIv, View v) {
        Log.logNetwork("hsw", "payType money=" + false);
        payByMoney = false;
        updatePriceView(priceTitleTv, singleNumTv, confirmBtn, moneyCheckIv, coinCheckIv);
    }

    /**
     * Bound by updateButton in coupon mode; updatePriceView has already made sure that coupon mode
     * is only kept when userCount is enough.
     */
    private void onConfirmClick(View view) {
        if (listener != null) {
            listener.onConfirm(prop.luckId, multiplier, payByMoney);
        }
        popupWindow.dismiss();
    }

    private void selectThreeTimes(TextView oneTv, TextView threeTv, TextView sixTv, TextView twelveTv, TextView priceTitleTv, TextView singleNumTv, Button confirmBtn, ImageView moneyCheckIv, ImageView coinCheckIv, View v) {
        setTabSelected(oneTv, false);
        setTabSelected(threeTv, true);
        setTabSelected(sixTv, false);
        setTabSelected(twelveTv, false);
        multiplier = 3;
        updatePriceView(priceTitleTv, singleNumTv, confirmBtn, moneyCheckIv, coinCheckIv);
    }

    private void onCloseClick(View view) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Used as the confirm action when the balance is too low; a visitor is sent to login, since
     * recharging needs an account.
     */
    private void onRechargeClick(View v) {
        if (MeshowSetting.getInstance().isVisitor()) {
            Util.startLogin(context);
        } else {
            CommonSetting.getInstance().setRechargePage("100");
            Util.startRecharge(context);
        }
    }

    /**
     * Example: luckReletPrice 500 and multiplier 6 need 3000; with a balance of 2800 the button
     * reads as recharge and opens onRechargeClick. The coupon branch checks no balance, because
     * updatePriceView already leaves coupon mode on only when enough coupons are held.
     */
    private void updateButton(Button confirmBtn) {
        if (payByMoney) {
            if (MeshowSetting.getInstance().getMoney() >= prop.luckReletPrice * multiplier) {
                confirmBtn.setText(ResourceUtil.getStringById(R.string.kk_continue_dialog_confirm));
                confirmBtn.setOnClickListener(this::onConfirmPurchase);
            } else {
                confirmBtn.setText(ResourceUtil.getStringById(R.string.kk_continue_luck_to_recharge));
                confirmBtn.setOnClickListener(this::onRechargeClick);
            }
        } else {
            confirmBtn.setText(ResourceUtil.getStringById(R.string.kk_continue_dialog_confirm));
            confirmBtn.setOnClickListener(this::onConfirmClick);

        }

    }

    /**
     * Example: luckReletTecket 2 and multiplier 3 cost 6 coupons; with userCount 5 the first
     * branch runs, payByMoney is forced to true, and the coupon cost is shown in red.
     */
    private void updatePriceView(TextView priceTitleTv, TextView singleNumTv, Button confirmBtn, ImageView moneyCheckIv, ImageView coinCheckIv) {
        // Not enough coupons for the chosen duration: only paying with money is possible
        if (userCount < prop.luckReletTecket * multiplier) {
            payByMoney = true;
            priceTitleTv.setText(Html.fromHtml(ResourceUtil.getFormattedString(R.string.kk_luck_activity_price_desc2, String.valueOf(prop.luckReletPrice * multiplier))));
            singleNumTv.setText(ResourceUtil.getFormattedString(R.string.kk_luck_activity_price_num_desc2, String.valueOf(prop.luckReletTecket * multiplier)));
            // Red marks coupons that are not enough; the money branch below uses the orange color
            // for the same text.
            singleNumTv.setTextColor(context.getResources().getColor(R.color.kk_FF6162));
            setImageChecked(moneyCheckIv, true);
            setImageChecked(coinCheckIv, false);
        } else {
            if (payByMoney) {
                priceTitleTv.setText(Html.fromHtml(ResourceUtil.getFormattedString(R.string.kk_luck_activity_price_desc2, String.valueOf(prop.luckReletPrice * multiplier))));
                singleNumTv.setText(ResourceUtil.getFormattedString(R.string.kk_luck_activity_price_num_desc2, String.valueOf(prop.luckReletTecket * multiplier)));
                singleNumTv.setTextColor(context.getResources().getColor(R.color.kk_FFB211));
                setImageChecked(moneyCheckIv, true);
                setImageChecked(coinCheckIv, false);
            } else {
                // In coupon mode the coupon line takes the HTML formatting and the price line is
                // plain, the reverse of the money mode.
                priceTitleTv.setText(ResourceUtil.getFormattedString(R.string.kk_luck_activity_price_desc, String.valueOf(prop.luckReletPrice * multiplier)));
                singleNumTv.setText(Html.fromHtml(ResourceUtil.getFormattedString(R.string.kk_luck_activity_price_num_desc, String.valueOf(prop.luckReletTecket * multiplier))));
                setImageChecked(moneyCheckIv, false);
                setImageChecked(coinCheckIv, true);
            }

        }
        // It runs last so the button binding sees the final payByMoney, which the coupon check
        // above may just have changed.
        updateButton(confirmBtn);
    }

    private void selectOneTime(TextView oneTv, TextView threeTv, TextView sixTv, TextView twelveTv, TextView priceTitleTv, TextView singleNumTv, Button confirmBtn, ImageView moneyCheckIv, ImageView coinCheckIv, View v) {
        setTabSelected(oneTv, true);
        setTabSelected(threeTv, false);
        setTabSelected(sixTv, false);
        setTabSelected(twelveTv, false);
        multiplier = 1;
        updatePriceView(priceTitleTv, singleNumTv, confirmBtn, moneyCheckIv, coinCheckIv);
    }

    private void selectSixTimes(TextView oneTv, TextView threeTv, TextView sixTv, TextView twelveTv, TextView priceTitleTv, TextView singleNumTv, Button confirmBtn, ImageView moneyCheckIv, ImageView coinCheckIv, View v) {
        setTabSelected(oneTv, false);
        setTabSelected(threeTv, false);
        setTabSelected(sixTv, true);
        setTabSelected(twelveTv, false);
        multiplier = 6;
        updatePriceView(priceTitleTv, singleNumTv, confirmBtn, moneyCheckIv, coinCheckIv);
    }

    /**
     * Public, so callers can style a tab; it sets the selected state, text color and background
     * together.
     */
    public void setTabSelected(TextView button, boolean selected) {
        if (selected) {
            button.setSelected(true);
            button.setTextColor(Color.WHITE);
            button.setBackground(ResourceUtil.getDrawable2(R.drawable.kk_continue_lid_select_drawable));
        } else {
            button.setSelected(false);
            button.setTextColor(ResourceUtil.getColor2(R.color.kk_3f3f3f));
            button.setBackground(ResourceUtil.getDrawable2(R.drawable.kk_continue_lid_unselect_drawable));
        }

    }

    public void setListener(ContinueLuckIdListener listener) {
        this.listener = listener;
    }

    /**
     * Delegates to the popup, returning false if it was never created.
     */
    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public void show(View view) {
        // The negative offset is the content height; it is 0 if the view has not been laid out
        // yet, and then the popup sits flush at the bottom.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, -popupWindow.getContentView().getHeight());

    }


    public interface ContinueLuckIdListener {
        /**
         * multiplierIndex receives the multiplier value itself (1, 3, 6 or 12), not a tab
         * position; payByMoney is false when coupons were chosen.
         */
        void onConfirm(long oldLuckId, int multiplierIndex, boolean payByMoney);


    }

}
