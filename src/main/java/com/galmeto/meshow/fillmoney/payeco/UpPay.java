/*
 * Adds two Payeco-only fields, requestType and payEndAction, to the order fields inherited from
 * PaymentOrder. PayecoRequestEncoder writes these two first when it builds the plugin string.
 */
package com.galmeto.meshow.fillmoney.payeco;

import com.galmeto.meshow.request.PaymentOrder;

/**
 * A payment request for the Payeco plugin, filled from the server's order.
 */
public class UpPay extends PaymentOrder {

    private String requestType;
    private String payEndAction;

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getPayEndAction() {
        return payEndAction;
    }

    public void setPayEndAction(String payEndAction) {
        this.payEndAction = payEndAction;
    }
}
