/*
 * Builds the Payeco plugin string from an UpPay by walking twelve fields in a fixed order and
 * passing each one through append. The class has only static members and a private constructor.
 * For example, with only OrderId "A B" and Amount "1.00" set, encode returns
 * "OrderId=A+B&Amount=1.00", because OrderId comes before Amount in the walk and URLEncoder turns
 * a space into "+".
 */
package com.galmeto.meshow.fillmoney.payeco;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Writes a payment request as the "upPay.Req" extra that the Payeco plugin screen takes: its fields
 * as URL-encoded key=value pairs joined by "&"; empty fields are left out.
 */
public final class PayecoRequestEncoder {

    private PayecoRequestEncoder() {
    }

    public static String encode(UpPay req) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        append(sb, "RequestType", req.getRequestType());
        append(sb, "PayEndAction", req.getPayEndAction());
        append(sb, "Sign", req.getSign());
        append(sb, "MerchantId", req.getMerchantId());
        append(sb, "Version", req.getVersion());
        append(sb, "TradeTime", req.getTradeTime());
        append(sb, "OrderId", req.getOrderId());
        append(sb, "MerchantOrderId", req.getMerchantOrderId());
        append(sb, "Amount", req.getAmount());
        append(sb, "MiscData", req.getMiscData());
        append(sb, "ExtData", req.getExtData());
        append(sb, "NotifyUrl", req.getNotifyUrl());
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) throws UnsupportedEncodingException {
        if (value == null || value.isEmpty()) {
            return;
        }
        // The separator goes before every pair except the first one written. The result therefore
        // never starts or ends with '&', even when the leading fields are empty.
        if (sb.length() > 0) {
            sb.append('&');
        }
        // Only the value is URL-encoded; the keys are fixed names and are written as they are.
        sb.append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }
}
