/*
 * Runs the first step of a card recharge: it reads the caller's extras (app id, order id, fixed
 * game amount, game info, coupon), detects the SIM operator to preselect a pay type, shows preset
 * amounts for that type in a grid, and on "next" checks the amount and starts FillMoney2 for a
 * result. An OK result from that step is passed back to this activity's caller. onCreate must read
 * the extras before initViews, because initViews and initOptionList branch on msAppid and
 * miGameAmount. For a plain recharge with pending promotions, a progress dialog stays up until
 * onMsg receives the promotion result through the CallbackManager registration.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.HttpTask;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.studio.R;

public class FillMoney extends Activity implements MessageListener {

    private final String TAG = "FillMoney";
    /**
     * Key returned by CallbackManager.register in onCreate; onDestroy needs it to unregister, then
     * clears it.
     */
    private String mCallbackKey;
    /**
     * Pay type values are indexes into R.array.pay_money_type and are sent on as the "payType"
     * extra, which FillMoney2 uses to index the same array.
     */
    private static final int PAY_TYPE_CHINA_MOBILE = 0;
    private static final int PAY_TYPE_CHINA_UNICOM = 1;
    private static final int PAY_TYPE_CHINA_TELECOM = 2;
    /**
     * Operator values are a separate scale from pay types: 0 means no SIM or no recognised
     * operator, and then every pay type is offered.
     */
    private static final int OPERATOR_ALL = 0;

	private static final int OPERATOR_CHINAMOBILE = 1;
	private static final int OPERATOR_CHINAUNICOM = 2;
	private static final int OPERATOR_CHINATELECOM = 3;
    private static final String GAME_INFO = "game_info";
    private static final String GAME_AMOUNT = "game_amount";
    private static final String KK_APPID = "kk_appid";
	private static final String KK_ORDERID = "kk_orderId";
    /**
     * Current pay type index, written by initOptionList, by the dropdown listener and by the
     * fixed-amount switch in initViews.
     */
    int mPayType;
    private int mPayMoney;
    DrawDownView mSetPayType;
    EditText mCustomPayEdit;
    private TextView mHintTextView;
    private FillMoneyModel fillMoneyNumber;

    private String msAppid;
	private String msOpenOrderId;
    private int miGameAmount;
    private String msGameInfo;
    /**
     * Per-operator string arrays handed to MoneyGridAdapter together with the matching
     * FillMoneyModel numbers.
     */
    String[] cmcczStr;
    String[] unicomStr;
    String[] dianxinStr;
    private GridView itemGridView;
	int operatorType = OPERATOR_ALL;
    private TextView mPreferentalTV;

	/**
	 * Non-null only while the promotion dialog is showing.
	 */
	private LoadingDialog mProgress = null;


    private TextView couponTextTitleView;
    private TextView couponTextValueView;
    private long miRoomId;

    /**
     * Coupon percentage from the caller, where 0 means no coupon; it and couponId are forwarded
     * unchanged to FillMoney2.
     */
    private int rechargeValue = 0;
    private  int couponId = 0;
	/**
	 * Nulls the field after dismissing, so later calls (from onMsg or elsewhere) do nothing.
	 */
	private void closeProgress() {
		if (mProgress != null) {
			mProgress.dismiss();
			mProgress = null;
		}
	}
	
	/**
	 * A rechargeValue of 0 hides both coupon views; otherwise the value is formatted into the tips
	 * string with "%" appended, so 5 shows the tip for 5 followed by "%".
	 */
	private void initCouponView() {
        couponTextTitleView = (TextView) findViewById(R.id.coupon_str);
        couponTextValueView = (TextView) findViewById(R.id.left_coupon);
        rechargeValue = getIntent().getIntExtra("rechargeValue",0);
        couponId = getIntent().getIntExtra("couponId",0);
        if (rechargeValue == 0) {
            couponTextTitleView.setVisibility(View.GONE);
            couponTextValueView.setVisibility(View.GONE);
        } else {
            couponTextValueView.setText(getString(R.string.coupon_recharge_string_tips, rechargeValue) + "%");
        }
    }

    private TaskManager mTaskManager = new TaskManager();

	/**
	 * Runs the three operator tests in a fixed order and keeps the first match; without a SIM
	 * card, or with no match, operatorType stays OPERATOR_ALL.
	 */
	private void initOperatorType() {
		operatorType = OPERATOR_ALL;
		if (AppUtil.hasSimCard()) {
			if (AppUtil.isUnicom(this)) {
				operatorType = OPERATOR_CHINAUNICOM;
			} else if (AppUtil.isChinaMobile(this)) {
				operatorType = OPERATOR_CHINAMOBILE;
			} else if (AppUtil.isTelecom(this)) {
				operatorType = OPERATOR_CHINATELECOM;
			}
		}
	}

    private void initViews() {
        itemGridView = findViewById(R.id.set_money_number_fillmoney);
        fillMoneyNumber = new FillMoneyModel(this);

        cmcczStr = getResources().getStringArray(R.array.pay_card_cmcc_values);
        unicomStr = getResources().getStringArray(R.array.pay_card_unicom_values);
        dianxinStr = getResources().getStringArray(R.array.pay_card_dianxin_values);
        TextView title = (TextView) findViewById(R.id.kk_title_text);
        title.setText(R.string.select_payment_shenzhoufu);

        final ImageView tvBack = (ImageView) findViewById(R.id.left_bt);
        tvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final View rightLayout = findViewById(R.id.right_bt);
        rightLayout.setVisibility(View.GONE);

        final TextView tvRight = (TextView) findViewById(R.id.right_bt_text);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setWidth((int) (64 * AppConfig.density));
        tvRight.setText(getString(R.string.next));
        tvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onNext();
            }
        });

        mCustomPayEdit = findViewById(R.id.custom_pay_edit);
        mPreferentalTV = findViewById(R.id.fill_preferential);
        // Must run before initGridView, which picks the first grid list from operatorType, and
        // before the dropdown list below, which is narrowed by it.
        initOperatorType();
        initGridView();

        TextView tvAccount = (TextView) findViewById(R.id.account);
        tvAccount.setText(UserManager.getInstance().getAccount());

        TextView tvBalance = (TextView) findViewById(R.id.left_money);
		mHintTextView = (TextView) findViewById(R.id.fill_money_hint);
        TextView moneyColon = (TextView) findViewById(R.id.money_str);
        // An empty app id means a plain recharge that shows the account balance; otherwise it is a
        // game payment that shows the game info (or hides its label), hides the balance and, with
        // a fixed amount, hides the hint and the custom amount field.
        if (TextUtils.isEmpty(msAppid)) {
            tvBalance.setText(AppUtil.formatMoney(UserManager.getInstance().getBalance()) + getString(R.string.kk_money));
			mHintTextView.setText(R.string.set_fill_money);
        } else {
            if (TextUtils.isEmpty(msGameInfo)) {
                moneyColon.setVisibility(View.GONE);
            } else {
                moneyColon.setText(msGameInfo);
            }
            tvBalance.setVisibility(View.GONE);
            if (miGameAmount > 0) {
                mHintTextView.setVisibility(View.INVISIBLE);
                findViewById(R.id.custom_pay_layout).setVisibility(View.INVISIBLE);
            } else {
                mHintTextView.setText(getString(R.string.set_money_else_hint));
            }
        }



        // A recognised operator reduces the dropdown to its single pay type; OPERATOR_ALL offers
        // all entries of pay_money_type.
        final String[] payTypes = getResources().getStringArray(R.array.pay_money_type);
            String[] operatorTypes;
            if (operatorType == OPERATOR_CHINAMOBILE) {
            operatorTypes = new String[]{payTypes[PAY_TYPE_CHINA_MOBILE]};
        } else if (operatorType == OPERATOR_CHINAUNICOM) {
            operatorTypes = new String[]{payTypes[PAY_TYPE_CHINA_UNICOM]};
        } else if (operatorType == OPERATOR_CHINATELECOM) {
            operatorTypes = new String[]{payTypes[PAY_TYPE_CHINA_TELECOM]};
        } else {
            operatorTypes = payTypes;
        }
        // A fixed game amount overrides the operator choice: 10 allows only pay type 0, while 300
        // or 500 allow types 0 and 1, and all three cases select type 0. For example operatorType
        // 2 with amount 500 lists types 0 and 1 and selects 0.
        switch (miGameAmount) {
            case 10:
                operatorTypes = new String[]{payTypes[PAY_TYPE_CHINA_MOBILE]};
                mPayType = PAY_TYPE_CHINA_MOBILE;
                break;
            case 300:
            case 500:
                operatorTypes = new String[] { payTypes[PAY_TYPE_CHINA_MOBILE], payTypes[PAY_TYPE_CHINA_UNICOM] };
                mPayType = PAY_TYPE_CHINA_MOBILE;
                break;
            default:
                break;
        }
        mSetPayType = (DrawDownView) findViewById(R.id.set_card_type);
        // operatorTypes always has at least one entry, so index 0 is safe; mPayType matches that
        // entry, set by initGridView or by the fixed game amount above.
        mSetPayType.setText(operatorTypes[0]);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, R.layout.fillmoney_type_option_item, operatorTypes);
        mSetPayType.setAdapter(adapter);
        // The chosen text is mapped back to a pay type by comparing it with payTypes; text
        // matching none leaves mPayType as it was. initOptionList then rebuilds the grid for that
        // type.
        mSetPayType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSetPayType.setText(((TextView) view).getText());
                mSetPayType.dismissDropDown();
                String selected = mSetPayType.getText().toString();
                if (payTypes[PAY_TYPE_CHINA_MOBILE].equals(selected)) {
                    mPayType = PAY_TYPE_CHINA_MOBILE;
                } else if (payTypes[PAY_TYPE_CHINA_UNICOM].equals(selected)) {
                    mPayType = PAY_TYPE_CHINA_UNICOM;
                } else if (payTypes[PAY_TYPE_CHINA_TELECOM].equals(selected)) {
                    mPayType = PAY_TYPE_CHINA_TELECOM;
                }

                initOptionList(mPayType);
            }
        });

        // Final visibility of the custom amount field is set here: shown only for channel id "108"
        // without a fixed amount, hidden in every other case.
        if ("108".equals(AppUtil.getChannelId(this)) && miGameAmount <= 0) {
            findViewById(R.id.custom_pay_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.custom_pay_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Channel id "109" makes this a no-op. Otherwise the amount is the fixed game amount or the
     * custom field's positive integer, and FillMoney2 is started with request code 256.
     */
    final void onNext() {
        if ("109".equals(AppUtil.getChannelId(this))) {
            return;
        }
        // A fixed game amount skips the edit field entirely.
        if (miGameAmount > 0) {
            mPayMoney = miGameAmount;
        }
        else {
            final String customPayStr = mCustomPayEdit.getText().toString();
            if (TextUtils.isEmpty(customPayStr)) {
                AppUtil.showToast(this, R.string.set_money_no_card_selected);
                return;
            }

            // Only digits are expected; text that is not a valid int, such as an out-of-range
            // number, is treated like an empty amount.
            final int customPay;
            try {
                customPay = Integer.parseInt(customPayStr);
            } catch (NumberFormatException e) {
                AppUtil.showToast(this, R.string.set_money_no_card_selected);
                return;
            }
            // Zero or a negative number, such as "0", gets the same toast as an empty field.
            if (customPay <= 0) {
                AppUtil.showToast(this, R.string.set_money_no_card_selected);
                return;
            }

			mPayMoney = customPay;
		}
		Logger.debug(TAG, "mPayMoney=" + mPayMoney + ",mPayType=" + mPayType);
        // These extra keys must match the ones FillMoney2.onCreate reads.
        Intent intent = new Intent(this, FillMoney2.class);
        intent.putExtra("payMoney", mPayMoney);
        intent.putExtra("payType", mPayType);
        intent.putExtra("rechargeValue", rechargeValue);
        intent.putExtra("couponId", couponId);

        intent.putExtra("PaymentMethods.roomid", miRoomId);
        intent.putExtra(KK_APPID, msAppid);
        intent.putExtra(KK_ORDERID, msOpenOrderId);
        startActivityForResult(intent, 256);
	}

    /**
     * Maps operator values (1 to 3) to pay type indexes (0 to 2); both OPERATOR_ALL and
     * operatorType 1 fall to pay type 0.
     */
    public void initGridView() {
		if (operatorType == OPERATOR_CHINAUNICOM) {
			initOptionList(PAY_TYPE_CHINA_UNICOM);
		} else if (operatorType == OPERATOR_CHINATELECOM) {
			initOptionList(PAY_TYPE_CHINA_TELECOM);
		} else {
			initOptionList(PAY_TYPE_CHINA_MOBILE);
		}

		itemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
			}
		});

	}

    /**
     * position is a pay type index, not a grid position. mPayType is recorded before the early
     * return, so the fixed-amount path still keeps the choice while leaving the grid unchanged.
     * Index 0 and 1 get their own number list and strings; any other value gets list 2 with
     * dianxinStr.
     */
    public void initOptionList(int position) {
        mPayType = position;
        if (miGameAmount > 0) {
            return;
        }
        // Clears the custom amount so a value from the previous pay type does not carry over.
        mCustomPayEdit.setText("");
        if (position == PAY_TYPE_CHINA_MOBILE) {
            MoneyGridAdapter adapterItem = new MoneyGridAdapter(
                    this, fillMoneyNumber.getNumbers(0), new String[] { "number" },
                    new int[] { R.id.numberitem }, mCustomPayEdit, cmcczStr);
            itemGridView.setAdapter(adapterItem);
            adapterItem.notifyDataSetChanged();
        } else if (position == PAY_TYPE_CHINA_UNICOM) {
            MoneyGridAdapter adapterItem = new MoneyGridAdapter(
                    this, fillMoneyNumber.getNumbers(1), new String[] { "number" },
                    new int[] { R.id.numberitem }, mCustomPayEdit, unicomStr);
            itemGridView.setAdapter(adapterItem);
            adapterItem.notifyDataSetChanged();
        } else {
            MoneyGridAdapter adapterItem = new MoneyGridAdapter(
                    this, fillMoneyNumber.getNumbers(2), new String[] { "number" },
                    new int[] { R.id.numberitem }, mCustomPayEdit, dianxinStr);
            itemGridView.setAdapter(adapterItem);
            adapterItem.notifyDataSetChanged();
        }
    }

    /**
     * Only an OK result for request 256 finishes this screen, passing OK to its own caller; a
     * cancelled FillMoney2 returns the user here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 256 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * While the pay type dropdown is open, back only closes it.
     */
    @Override
    public void onBackPressed() {
        if (mSetPayType.isPopupShowing()) {
            mSetPayType.dismissDropDown();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_fill_money);
        // Registered before the promotion task starts so the result can reach onMsg.
        mCallbackKey = CallbackManager.getInstance().register(this);
        msAppid = getIntent().getStringExtra(KK_APPID);
		msOpenOrderId = getIntent().getStringExtra(KK_ORDERID);
        miGameAmount = getIntent().getIntExtra(GAME_AMOUNT, 0);
        msGameInfo = getIntent().getStringExtra(GAME_INFO);
        this.initViews();
		initCouponView();
        miRoomId = getIntent().getLongExtra("PaymentMethods.roomid", 0L);
        // Promotions are fetched only for a plain recharge (no app id) with a positive promotion
        // count; the dialog is skipped if the activity is finishing, but the task still runs.
        if (TextUtils.isEmpty(msAppid)) {
            if (AppUtil.getPromotionCount(this) > 0) {
                if (!isFinishing()) {
                    mProgress = AppUtil.showProgress(this, getString(R.string.payment_getting_promotion), false);
					mProgress.setCanceledOnTouchOutside(false);
                }
                HttpTask promotionTask = TaskFactory.getInstance().getPromotionTask();
                if (promotionTask != null) {
                    mTaskManager.execute(promotionTask);
                }
            }
        }
        AppUtil.setupActivity(this);
    }

    /**
     * Unregisters and cancels pending tasks so no message or task result arrives after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CallbackManager.getInstance().unregister(mCallbackKey);
        mCallbackKey = null;
        mTaskManager.cancelAll();
    }

    @Override
    public void onMsg(MessageEvent event) {
        if (event.getCode() == 30001005) {
            closeProgress();
            if (!isFinishing()) {
                AppUtil.showAlert(this, getString(R.string.app_name), getString(R.string.kk_error_http_invalid_token), false);
            }
        } else if (event.getType() == 10005014) {
        	closeProgress();
        	if (event.getCode() == 0) {
				String promotionText = (String) event.getData();
				if (!TextUtils.isEmpty(promotionText)) {
					mPreferentalTV.setText(promotionText);
				}
            }
        }
    }

    /**
     * Opens the pay type dropdown unless it is already showing.
     */
    public void onSetCardTypeClick(View v) {
        Logger.info(TAG, "onSetCardTypeClick :" + mSetPayType.isPopupShowing());
        if (!mSetPayType.isPopupShowing()) {
            mSetPayType.showDropDown();
        }
    }
}
