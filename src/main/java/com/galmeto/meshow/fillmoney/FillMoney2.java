/*
 * Runs the second recharge step: it takes the amount and pay type from FillMoney, asks for the
 * card account and password, lets the user pick the card's face value, rejects a card smaller than
 * the amount, and starts FillMoney3 with everything for a result. An OK result from that step
 * finishes this one with OK, which chains back through FillMoney. The account is kept in this
 * activity's private preferences: restored in initViews and saved in onDestroy, where any stored
 * password key is removed.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.Logger;
import com.galmeto.studio.R;

public class FillMoney2 extends Activity {

    private final String TAG = "FillMoney2";
    private int mPayMoney;
    private int mPayType;

    private int rechargeValue = 0;

    private int couponId = 0;

    /**
     * Face value of the chosen card, first derived from mPayMoney in initViews and then updated by
     * the dropdown.
     */
    int mCardMoney;
    DrawDownView mPayMoneyView;
    private EditText accountEdit;
    private EditText pwdEdit;
    private static final String KK_APPID = "kk_appid";
	private static final String KK_ORDERID = "kk_orderId";
    /**
     * Preference keys; only the account is written, the password key is only removed.
     */
    private final String KEY_ACCOUNT = "account";
    private final String KEY_PWD = "pwd";
    private String msAppid;
	private String msOpenOrderId;
    private TextView selectPayment;
    private long miRoomId;

    private void initViews() {
    	TextView title = (TextView) findViewById(R.id.kk_title_text);
        // mPayType indexes the same pay_money_type array FillMoney used, so it must be 0 to 2.
        title.setText(getResources().getStringArray(R.array.pay_money_type)[mPayType]);

        final ImageView tvBack = (ImageView) findViewById(R.id.left_bt);
        tvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final View tvRight = findViewById(R.id.right_bt);
        tvRight.setVisibility(View.GONE);

        final TextView tvRight2 = (TextView) findViewById(R.id.right_bt_text);
        tvRight2.setVisibility(View.VISIBLE);
        tvRight2.setWidth((int) (51 * AppConfig.density));
        tvRight2.setText(getString(R.string.next));
        tvRight2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onNext();
            }
        });

		accountEdit = findViewById(R.id.card_account_edit);
		pwdEdit = findViewById(R.id.card_account_pwd);

        // getPreferences uses a file private to this activity; with no saved account the field
        // starts empty.
        final SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        accountEdit.setText(preferences.getString(KEY_ACCOUNT, ""));

        mPayMoneyView = (DrawDownView) findViewById(R.id.card_money_edit);
        // This text is replaced below by the matching card_money_list entry.
        mPayMoneyView.setText(mPayMoney + getString(R.string.rmb));

        String[] cardMoney = getResources().getStringArray(R.array.card_money_list);
        int intSelect;
        // Maps the amount to a face value and its index in card_money_list, from 0 for 10 up to 6
        // for 500. Any other amount, such as 25, falls back to 10 and index 0, and onNext then
        // rejects it (25 > 10) until a larger card is picked.
        switch (mPayMoney) {
            case 10:
                mCardMoney = 10;
                intSelect = 0;
                break;
            case 20:
                mCardMoney = 20;
                intSelect = 1;
                break;
            case 30:
                mCardMoney = 30;
                intSelect = 2;
                break;
            case 50:
                mCardMoney = 50;
                intSelect = 3;
                break;
            case 100:
                mCardMoney = 100;
                intSelect = 4;
                break;
            case 300:
                mCardMoney = 300;
                intSelect = 5;
                break;
            case 500:
                mCardMoney = 500;
                intSelect = 6;
                break;
            default:
                mCardMoney = 10;
                intSelect = 0;
                break;
        }
        mPayMoneyView.setText(cardMoney[intSelect]);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, android.R.layout.simple_dropdown_item_1line, cardMoney);
        mPayMoneyView.setAdapter(adapter);
        // The chosen text has the rmb suffix stripped and is parsed, e.g. "50" plus suffix gives
        // 50; if parsing fails the error is logged and mCardMoney keeps its previous value.
        mPayMoneyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPayMoneyView.setText(((TextView) view).getText());
                String temp = ((TextView) view).getText().toString();
                mPayMoneyView.dismissDropDown();
                temp = temp.replace(getString(R.string.rmb), "");
                try {
                    int checkMoney = Integer.parseInt(temp);
                    mCardMoney = checkMoney;
                } catch (Exception e) {
                    Logger.error(TAG, "change money error:" + temp);
                }
            }
        });
        selectPayment = (TextView) findViewById(R.id.card_moeny_hint);
        // The face value row is shown only for channel id "108"; with a coupon, its hint colours
        // the text from index 7 up to, but not including, the trailing ":".
        if("108".equals(AppUtil.getChannelId(this))) {
			findViewById(R.id.card_money_layout).setVisibility(View.VISIBLE);
            selectPayment.setVisibility(View.VISIBLE);
            if (rechargeValue != 0) {
                String hintText = getString(R.string.card_money_type, getString(R.string.coupon_recharge_chong_tips, rechargeValue) + "%)") + ":";
                SpannableString spBalance = new SpannableString(hintText);
                spBalance.setSpan(new ForegroundColorSpan(Color.parseColor(getString(R.color.kk_red))), 7, hintText.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //设置指定位置文字颜色
                selectPayment.setText(spBalance);
            }
        } else {
			findViewById(R.id.card_money_layout).setVisibility(View.GONE);
            selectPayment.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order: account, password, hide both keyboards, then face value against amount;
     * each failure shows a toast and stops.
     */
    final void onNext() {
        Logger.debug(TAG, "mPayMoney=" + mPayMoney + ",mPayType=" + mPayType + ",mCardMoney=" + mCardMoney);
        String account = accountEdit.getText().toString();
        if (TextUtils.isEmpty(account)) {
            AppUtil.showToast(this, R.string.card_account);
            return;
        }
        String pwd = pwdEdit.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            AppUtil.showToast(this, R.string.card_pwd);
            return;
        }
		AppUtil.hideKeyboard(this, pwdEdit);
		AppUtil.hideKeyboard(this, accountEdit);

        // A card must cover the amount: amount 30 with a 20 card is rejected, while equal values
        // pass.
        if (mPayMoney > mCardMoney) {
            AppUtil.showToast(this, R.string.card_money_not_enough);
            return;
        }
        Logger.debug(TAG, "account=" + account + ",pwd=***");

        // Carries the card details plus every value received from FillMoney on to FillMoney3 under
        // request code 256.
        Intent intent = new Intent(this, FillMoney3.class);
        intent.putExtra("cardAccount", account);
        intent.putExtra("cardPwd", pwd);
        intent.putExtra("cardMoney", mCardMoney);
        intent.putExtra("payMoney", mPayMoney);
        intent.putExtra("payType", mPayType);
        intent.putExtra("PaymentMethods.roomid", miRoomId);
        intent.putExtra("rechargeValue", rechargeValue);
        intent.putExtra("couponId", couponId);
        intent.putExtra(KK_APPID, msAppid);
        intent.putExtra(KK_ORDERID, msOpenOrderId);

        startActivityForResult(intent, 256);
    }

    public void cardMoneyClick(View view) {
        if (!mPayMoneyView.isPopupShowing()) {
            mPayMoneyView.showDropDown();
        }
    }
    
    /**
     * Only OK from request 256 finishes this screen with OK; otherwise the user stays here to
     * change the card data.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 256 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
	}
    
    @Override
	public void onBackPressed() {
        if (mPayMoneyView.isPopupShowing()) {
            mPayMoneyView.dismissDropDown();
        } else {
            super.onBackPressed();
        }
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kk_fill_money2);
        Intent intent = getIntent();
        mPayMoney = intent.getIntExtra("payMoney", 0);
        mPayType = intent.getIntExtra("payType", 0);
        miRoomId = intent.getLongExtra("PaymentMethods.roomid", 0L);

		rechargeValue = getIntent().getIntExtra("rechargeValue",0);
		couponId = getIntent().getIntExtra("couponId",0);
        msAppid = getIntent().getStringExtra(KK_APPID);
		msOpenOrderId = getIntent().getStringExtra(KK_ORDERID);

        Logger.debug(TAG, "mPayType = " + mPayType);
        Logger.debug(TAG, "mPayMoney = " + mPayMoney);

        this.initViews();
        AppUtil.setupActivity(this);
    }

    /**
     * Saves the current account text and drops any password entry before super.onDestroy; commit
     * writes synchronously.
     */
    @Override
    protected void onDestroy() {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_ACCOUNT, accountEdit.getText().toString());
        editor.remove(KEY_PWD);
        editor.commit();
        super.onDestroy();
    }
}
