/*
 * Builds a PayApi request for the QQ wallet SDK from a server order response. Only a TagCode of 0
 * fills payApi; the order id and callback token come from the JSON, and the other fields are
 * constants or the current time.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

import org.json.JSONException;
import org.json.JSONObject;

public class QQWalletParser extends Parser {


    public PayApi payApi;
    final String bargainorId = "YOUR_BARGAINOR_ID";//商户号，由手Q钱包统一分配
    final String callbackScheme = "qwalletYOUR_QQ_APP_ID";//QQ钱包sdk中跳转外部app的scheme，scheme规则为”qwallet” +APPID

    public QQWalletParser() {
    }

    @Override
    public long parse(String jsonString) {

        try {
            json = new JSONObject(jsonString);

            long tagCode = -1;
            if (json.has("TagCode")) {
                String temp = json.getString("TagCode");
                // A nonzero TagCode is returned as is and leaves payApi untouched; with no TagCode
                // the method falls through to -1.
                tagCode = temp != null ? Long.parseLong(temp) : -1;
                if (tagCode != 0) {
                    return tagCode;
                }

                payApi = new PayApi();
                payApi.appId = "YOUR_QQ_APP_ID";
                payApi.serialNumber = getString("orderId");
                payApi.callbackScheme = callbackScheme;
                payApi.tokenId = getString("callback");
                payApi.pubAcc = "";
                payApi.pubAccHint = "";
                // Nonce and timestamp use the same clock in different units: 5000 ms gives nonce
                // "5000" and timeStamp 5 seconds.
                payApi.nonce = String.valueOf(System.currentTimeMillis());
                payApi.timeStamp = System.currentTimeMillis() / 1000;
                payApi.bargainorId = bargainorId;
                return 0;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // JSON errors map to -103, which keeps them apart from the -1 used for a missing
            // TagCode.
            return -103;
        }

        return -1;
    }


}
