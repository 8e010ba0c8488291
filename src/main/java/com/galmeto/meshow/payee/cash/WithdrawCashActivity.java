/*
 * Lets the user withdraw a whole-number amount of cash to a bank card and submit the request to
 * the server. The card info, verify info and balance come from the launching intent. Every change
 * to the amount or to the card info ends in one check that enables the withdraw button only when
 * the amount is valid and a card is bound. The card row opens the binding screen, and on return
 * the card info is fetched again and redrawn. A successful withdrawal hands the card tail and the
 * amount to WithdrawCashResultActivity and closes this screen; each failure code gets its own
 * dialog.
 */
package com.galmeto.meshow.payee.cash;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.http.WithdrawCashReq;
import com.galmeto.meshow.payee.bindBankCard.BindBankCardActivity;
import com.galmeto.meshow.payee.payeeRecord.PayeeRecordActivity;
import com.galmeto.meshow.room.sns.req.GetUserBindBankCardInfo;
import com.galmeto.meshow.room.struct.UserBindBankCardInfo;
import com.galmeto.meshow.struct.UserVerifyInfo;

import java.text.DecimalFormat;
import java.util.Locale;

public class WithdrawCashActivity extends BaseActivity {
    private final String logTag = WithdrawCashActivity.class.getSimpleName();

    private TextView bankNameText;
    private TextView cardNumberText;
    private View bankCardContainer;
    private View bankCardView;
    private TextView balanceText;
    private DecimalFormat amountFormat;
    private View clearButton;
    private EditText amountInput;
    private Button withdrawButton;
    private CustomProgressDialog progressDialog;
    protected UserBindBankCardInfo bankCardInfo;
    protected UserVerifyInfo verifyInfo;
    /**
     * Whole units parsed from the amount field, 0 when the field is empty; compared against
     * availableCash.
     */
    protected int inputAmount;
    /**
     * Set only by updateAmountView and 0 until then, so isAmountValid rejects every amount before
     * the balance is known.
     */
    private float availableCash;
    protected TextView recordText;

    /**
     * One listener serves four views, told apart by their id: back, withdraw, card row and clear.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == 2131298602) {
                ((BaseActivityCallback) callback).actionTriggered.set(true);
                onBackPressed();
            } else if (view.getId() == 2131296776) {
                // With no network a toast is shown and no request is queued.
                if (!Util.isNetworkAvailable()) {
                    Util.showShortToastRes(2131822950);
                    return;
                }
                submitWithdraw();
            } else if (view.getId() == 2131297877) {
                // The card row opens binding only after card info has loaded and while payRoll is
                // not 1; otherwise taps do nothing.
                if (null == bankCardInfo || bankCardInfo.payRoll == 1) {
                    return;
                }
                openBindBankCard();
            } else if (view.getId() == 2131297185) {
                // Clearing the text fires afterTextChanged, which hides this clear button and
                // resets inputAmount to 0.
                amountInput.setText("");
                amountInput.requestFocus();
            }
        }
    };

    /**
     * On success with a non-null value the card is redrawn, and a null value leaves the current
     * display as it is. On failure a dialog is shown that finishes the activity once confirmed.
     */
    protected void loadBankCardInfo() {
        HttpTaskManager.getInstance().enqueueTask(new GetUserBindBankCardInfo(this, new IHttpCallback<ObjectValueParser<UserBindBankCardInfo>>() {
            @Override
            public void onResponse(ObjectValueParser<UserBindBankCardInfo> parser) throws Exception {
                if (parser.isSuccess()) {
                    UserBindBankCardInfo info = parser.getValue();
                    if (null == info) {
                        return;
                    }
                    showBankCardInfo(parser.getValue());
                } else {
                    showErrorDialog(parser.getResultCode(), true, 0);
                }
            }
        }));

    }

    /**
     * The long extra is divided by 1000, so 250000 becomes 250.0; a missing extra gives 0.
     */
    protected float getTotalCash() {
        return getIntent().getLongExtra("totalcash", 0) / 1000f;
    }

    protected String getWithdrawButtonText() {
        return getString(2131824533);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Storing info in bankCardInfo lets isBankCardBound and the click handlers see it. payRoll 0
     * shows bankCardView and hides the container, and any other value does the reverse. The number
     * shown is tailNumber for payRoll 0 and clientTailNumber otherwise, and it appears only when
     * bindBankCard is 1. Null info hides both views and shows the default name text.
     */
    protected void showBankCardInfo(UserBindBankCardInfo info) {
        bankCardInfo = info;
        if (null == info) {
            bankCardContainer.setVisibility(View.GONE);
            cardNumberText.setVisibility(View.GONE);
            bankNameText.setText(2131824539);
        } else {
            bankCardContainer.setVisibility(info.payRoll == 0 ? View.GONE : View.VISIBLE);
            bankCardView.setVisibility(info.payRoll == 0 ? View.VISIBLE : View.GONE);
            cardNumberText.setVisibility(info.bindBankCard == 1 ? View.VISIBLE : View.GONE);
            if (info.bindBankCard == 1) {
                String cardNum = info.payRoll == 0 ? info.tailNumber : info.clientTailNumber;
                cardNumberText.setText(String.format(Locale.US, getString(2131824444), null == cardNum ? "" : cardNum));
            }
            bankNameText.setText(info.bindBankCard == 1 ? info.bankname : getString(2131824539));
        }

        // Rechecked here because the bound card is half of the withdraw condition.
        withdrawButton.setEnabled(isAmountValid() && isBankCardBound());
    }

    protected UserVerifyInfo getVerifyInfo() {
        return (UserVerifyInfo) getIntent().getSerializableExtra(UserVerifyInfo.class.getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 matches the request code used by openBindBankCard; the reload happens whatever the
        // resultCode, so a cancelled binding also refreshes.
        if (requestCode == 1001) {
            loadBankCardInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the balance and redraws the balance line. An amount above the balance switches to
     * warning text and colour; otherwise the balance is shown with two decimals, so 250 gives
     * "250.00", and exactly 0 gives "0".
     */
    private void updateAmountView(float totalCash) {
        this.availableCash = totalCash;
        if (inputAmount > availableCash) {
            balanceText.setTextColor(getResources().getColor(2131100359));
            balanceText.setText(2131824531);
        } else {
            balanceText.setTextColor(getResources().getColor(2131099970));
            balanceText.setText(String.format(Locale.US, getString(2131824464), availableCash == 0 ? "0" : amountFormat.format(availableCash)));
        }
        withdrawButton.setEnabled(isAmountValid() && isBankCardBound());
    }

    private void onAmountChanged(String input) {
        // Empty text counts as 0; other text goes to Integer.valueOf, which throws
        // NumberFormatException for text that is not a decimal int.
        inputAmount = TextUtils.isEmpty(input) ? 0 : Integer.valueOf(input);
        if (inputAmount > availableCash) {
            balanceText.setTextColor(getResources().getColor(2131100359));
            balanceText.setText(2131824531);
        } else {
            balanceText.setTextColor(getResources().getColor(2131099970));
            balanceText.setText(String.format(Locale.US, getString(2131824464), availableCash == 0 ? "0" : amountFormat.format(availableCash)));
        }
        withdrawButton.setEnabled(isAmountValid() && isBankCardBound());
    }

    private void openPayeeRecord(View view) {
        startActivity(new Intent(this, PayeeRecordActivity.class));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492941);
        initViews();
    }

    protected void onDestroy() {
        super.onDestroy();
        dismissProgress();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * errCode does not pick the text; an errTextId of 0 or below uses the default message. No
     * dialog is shown while the activity is finishing. Only the card-info load failure passes
     * true, so that the screen closes on confirm.
     */
    protected void showErrorDialog(long errCode, final boolean finishWhenSure, int errTextId) {
        if (!isFinishing()) {
            Util.showConfirmDialog(this, getString(errTextId <= 0 ? 2131822014 : errTextId), dialog -> finishIfNeeded(finishWhenSure, dialog));
        }
    }

    private void finishIfNeeded(boolean finishWhenSure, KKDialog dialog) {
        if (finishWhenSure)
            finish();
    }

    // amount must be a multiple of 100, at least 100 and not above the available cash
    private boolean isAmountValid() {
        // Trace with a balance of 250.5: 50 fails the minimum, 250 fails the multiple-of-100
        // check, 300 exceeds the balance, and 200 passes.
        if (inputAmount < 100) {
            return false;
        } else if (inputAmount % 100 != 0) {
            return false;
        }
        return inputAmount <= availableCash;
    }

    /**
     * Hands the current card info and verify info, either of which may be null, to the binding
     * screen. Request code 1001 makes onActivityResult reload the card info on return.
     */
    private void openBindBankCard() {
        Intent intent = new Intent(this, BindBankCardActivity.class);
        Bundle data = new Bundle();
        data.putSerializable(UserBindBankCardInfo.class.getSimpleName(), bankCardInfo);
        data.putSerializable(UserVerifyInfo.class.getSimpleName(), verifyInfo);
        intent.putExtras(data);
        startActivityForResult(intent, 1001);
    }


    /**
     * A card counts as bound only when the info has loaded and bindBankCard equals 1.
     */
    private boolean isBankCardBound() {
        if (bankCardInfo == null) {
            return false;
        }
        return bankCardInfo.bindBankCard == 1;
    }

    /**
     * Sends inputAmount unchanged. It is reached only through the withdraw button, which is
     * enabled only for a valid amount and a bound card.
     */
    protected void submitWithdraw() {
        HttpTaskManager.getInstance().enqueueTask(new WithdrawCashReq(this, inputAmount, new IHttpCallback<RcParser>() {
            @Override
            public void onResponse(RcParser parser) throws Exception {
                long errCode = parser.getResultCode();
                if (parser.isSuccess()) {
                    Intent intent = new Intent(WithdrawCashActivity.this, WithdrawCashResultActivity.class);
                    // The card tail follows the same payRoll rule as showBankCardInfo.
                    // bankCardInfo is non-null here because the button needed a bound card.
                    intent.putExtra("cardnum", bankCardInfo.payRoll == 0 ? bankCardInfo.tailNumber : bankCardInfo.clientTailNumber);
                    intent.putExtra("amount", inputAmount);
                    startActivity(intent);
                    // Finishing here means Back on the result screen does not come back to this
                    // form.
                    finish();
                } else if (errCode == 10000001L || errCode == 10000000L) {
                    showErrorDialog(errCode, false, 0);
                } else if (errCode == 5101060816L) {
                    showErrorDialog(errCode, false, 2131824536);
                } else if (errCode == 5101060817L) {
                    showErrorDialog(errCode, false, 2131824537);
                } else if (errCode == 5101060822L) {
                    showErrorDialog(errCode, false, 2131824538);
                } else if (errCode == 5101060823L) {
                    showErrorDialog(errCode, false, 2131824529);
                } else {
                    showErrorDialog(errCode, false, 2131824535);
                }
            }
        }));
    }

    protected void initViews() {
        findViewById(2131298602).setOnClickListener(clickListener);
        ((TextView) findViewById(2131298506)).setText(2131823037);
        withdrawButton = (Button) findViewById(2131296776);
        withdrawButton.setText(getWithdrawButtonText());
        withdrawButton.setOnClickListener(clickListener);
        findViewById(2131297877).setOnClickListener(clickListener);
        bankCardContainer = findViewById(2131297988);
        bankNameText = (TextView) findViewById(2131297878);
        cardNumberText = (TextView) findViewById(2131296574);
        bankCardView = findViewById(2131296567);
        balanceText = (TextView) findViewById(2131296842);
        // Shows "0" until updateAmountView below fills in the real balance.
        balanceText.setText(String.format(getString(2131824464), "0"));
        amountFormat = new DecimalFormat("0.00");

        clearButton = findViewById(2131297185);
        clearButton.setOnClickListener(clickListener);

        amountInput = (EditText) findViewById(2131297355);

        SpannableString ss = new SpannableString(getResources().getString(2131824530));
        // 18 is in dip units because the second argument is true. The span covers only the hint,
        // so typed text keeps the field's own size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(18, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        amountInput.setHint(new SpannedString(ss));
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // The clear button is visible only while the field holds text.
                if (TextUtils.isEmpty(input))
                    clearButton.setVisibility(View.GONE);
                else
                    clearButton.setVisibility(View.VISIBLE);

                onAmountChanged(input);
            }
        });
        // The "cardinfo" extra may be null, in which case the card shows as unbound until a
        // reload.
        bankCardInfo = (UserBindBankCardInfo) getIntent().getSerializableExtra("cardinfo");
        verifyInfo = getVerifyInfo();
        // showBankCardInfo runs before availableCash is set, so the button's final enabled state
        // comes from the check in updateAmountView.
        showBankCardInfo(bankCardInfo);

        updateAmountView(getTotalCash());

        amountInput.requestFocus();

        recordText = (TextView) findViewById(2131301486);
        // Opens the payee record list.
        recordText.setOnClickListener(view -> openPayeeRecord(view));
    }
}
