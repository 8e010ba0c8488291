/*
 * Receives the QQ Wallet callback intent and relays the outcome to QQpayActivity over the
 * EventBus. onCreate and onNewIntent both pass their intent to openApi.handleIntent, which calls
 * onOpenResponse. A successful PayResponse queues a server query by serial number and posts its
 * rc, status and money as event 10005903. A failed one posts event 10101 with retMsg. The activity
 * finishes in both cases without waiting for the query.
 */
package com.galmeto.kkmorepay;

import android.content.Intent;
import android.os.Bundle;

import com.galmeto.pay.parser.QQPayResultParser;
import com.galmeto.pay.request.QQPayQueryReq;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.event.AppEvent;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.network.task.RequestDispatcher;
import com.galmeto.kkcommon.network.task.ResponseListener;
import com.galmeto.kkcommon.util.Logger;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class QQpayReturnActivity extends BaseActivity implements IOpenApiListener {
    private static final String TAG = QQpayReturnActivity.class.getSimpleName();
    IOpenApi openApi;
    private String serialNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openApi = OpenApiFactory.getInstance(this, "YOUR_QQPAY_APP_ID");
        openApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer callback rather than the launching one.
        setIntent(intent);
        openApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse rsp) {
        // Null responses and non-PayResponse types are ignored, and the activity then stays open.
        if (rsp != null) {
            if (rsp instanceof PayResponse) {
                PayResponse response = (PayResponse) rsp;
                String message = " apiName:" + response.apiName + " serialnumber:" + response.serialNumber +
                        " isSucess:" + response.isSuccess() + " retCode:" + response.retCode + " retMsg:" + response.retMsg;
                Logger.debug(TAG, "onOpenResponse message =" + message);
                if (response.isSuccess()) {
                    serialNumber = response.serialNumber;

                    // 查询支付结果的请求
                    RequestDispatcher.getInstance().addTask(
                            new QQPayQueryReq(response.serialNumber,
                                    new ResponseListener<QQPayResultParser>() {
                                        @Override
                                        public void onResponse(QQPayResultParser response) throws Exception {
                                            // money is sent as a string in the content field;
                                            // QQpayActivity parses it back with Long.valueOf.
                                            EventBus.getInstance().postEvent(
                                                    new AppEvent(
                                                            10005903,
                                                            response.getRc(), response.status,
                                                            Long.toString(response.money), null, null));
                                        }
                                    }));

                    // Finishes right after queuing. The query listener still runs later and
                    // reaches QQpayActivity only through the EventBus.
                    finish();
                } else {
                    EventBus.getInstance().postEvent(
                            new AppEvent(10101, -1, -1, response.retMsg, null, null));
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
