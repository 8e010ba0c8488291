/*
 * Plain holder for an order's fields with getters and setters and no checks of its own. Every
 * field is a String and stays null until its setter is called, so callers must handle missing
 * values.
 */
package com.galmeto.meshow.request;

/**
 * A Payeco order as the server returns it for an order request (event 413).
 */
public class PaymentOrder {

    /**
     * Carried unchanged; this class neither computes nor checks it.
     */
    private String sign;
    private String merchantId;
    private String version;
    private String tradeTime;
    private String orderId;
    private String merchantOrderId;
    /**
     * Kept as the text that was set; nothing here parses, rounds or validates it.
     */
    private String amount;
    private String miscData;
    private String extData;
    /**
     * Stored as given; this class never opens or checks it.
     */
    private String notifyUrl;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMiscData() {
        return miscData;
    }

    public void setMiscData(String miscData) {
        this.miscData = miscData;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
