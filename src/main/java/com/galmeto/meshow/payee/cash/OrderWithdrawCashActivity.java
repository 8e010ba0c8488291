/*
 * Withdrawal screen for order income, built on WithdrawCashActivity. After the base setup,
 * onCreate sends two requests, one for the bound bank card and one for verification info; their
 * results fill the inherited bankCardInfo and verifyInfo fields, and the card is also displayed.
 * The total comes from the "totalcash" intent extra in hundredths. submitWithdraw sends the
 * entered amount; on success it opens the result screen with the card tail and amount, returns
 * RESULT_OK and finishes, while certain failure codes open error dialogs.
 */
package com.galmeto.meshow.payee.cash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.GetUserVerifyInfoReq;
import com.galmeto.meshow.room.sns.req.CashApplyReq;
import com.galmeto.meshow.room.sns.req.GetUserBindBankCardInfo;
import com.galmeto.meshow.room.struct.UserBindBankCardInfo;
import com.galmeto.meshow.struct.UserVerifyInfo;

public class OrderWithdrawCashActivity extends WithdrawCashActivity {
    @Override
    protected float getTotalCash() {
        // The extra is in hundredths: 12345 becomes 123.45; a missing extra gives 0.
        return (float)getIntent().getLongExtra("totalcash", 0) / 100;
    }

    @Override
    protected void showBankCardInfo(UserBindBankCardInfo bankCardInfo) {
        super.showBankCardInfo(bankCardInfo);
    }

    public void fetchBankCardInfo() {
        HttpTaskManager.getInstance().enqueueTask(new GetUserBindBankCardInfo(this, new IHttpCallback<ObjectValueParser<UserBindBankCardInfo>>() {
            @Override
            public void onResponse(ObjectValueParser<UserBindBankCardInfo> parser) throws Exception {
                if(parser.isSuccess()) {
                    bankCardInfo = parser.getValue();
                    showBankCardInfo(bankCardInfo);
                }
            }
        }));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both requests run independently; verifyInfo stays unset until its response succeeds.
        fetchBankCardInfo();
        fetchVerifyInfo();
    }

    public void fetchVerifyInfo() {
        HttpTaskManager.getInstance().enqueueTask(new GetUserVerifyInfoReq(this, new IHttpCallback<ObjectValueParser<UserVerifyInfo>>() {
            @Override
            public void onResponse(ObjectValueParser<UserVerifyInfo> parser) throws Exception {
                if(parser.isSuccess()) {
                    verifyInfo = parser.getValue();
                }
            }
        }));
    }

    @Override
    protected String getWithdrawButtonText() {
        return getString(R.string.withdraw_coins_now_2);
    }

    @Override
    protected void submitWithdraw() {
        // The amount is multiplied by 100 to match the hundredths unit, so an input of 50 is sent
        // as 5000.
        HttpTaskManager.getInstance().enqueueTask(new CashApplyReq(this, inputAmount * 100, new IHttpCallback<RcParser>() {
            @Override
            public void onResponse(RcParser parser) throws Exception {
                long rc = parser.getResultCode();
                if(parser.isSuccess()) {
                    Intent intent = new Intent(OrderWithdrawCashActivity.this, OrderWithdrawCashResultActivity.class);
                    // payRoll 0 selects tailNumber, any other value selects clientTailNumber;
                    // bankCardInfo must already be loaded here.
                    intent.putExtra("cardnum", bankCardInfo.payRoll == 0 ? bankCardInfo.tailNumber : bankCardInfo.clientTailNumber);
                    intent.putExtra("amount", inputAmount);
                    startActivity(intent);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // These two codes open the dialog with 0 instead of a message resource; codes
                    // other than the four listed show nothing.
                    if(rc == 60001099 || rc == 60001100) {
                        showErrorDialog(rc, false, 0);
                        return;
                    }
                    if (rc == 60001304) {
                        showErrorDialog(rc, false, R.string.kk_bind_card_order_over_credit);
                    } else if (rc == 60001303) {
                        showErrorDialog(rc, false, R.string.kk_bind_card_bank_not_supported_order);
                    }
                }
            }
        }));
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The inherited record link is hidden on this screen.
        recordText.setVisibility(View.GONE);
    }
}
