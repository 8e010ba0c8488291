// Stand-in for the QQ Wallet pay SDK (com.tencent.mobileqq.openpay), not served here.
package com.tencent.mobileqq.openpay.data.base;

/** A call to QQ Wallet. */
public abstract class BaseApi {
    public String appId;
    public String serialNumber;
    public String callbackScheme;

    /** Whether every field the call needs is set. */
    public boolean checkParams() {
        return notEmpty(appId) && notEmpty(serialNumber) && notEmpty(callbackScheme);
    }

    protected static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
