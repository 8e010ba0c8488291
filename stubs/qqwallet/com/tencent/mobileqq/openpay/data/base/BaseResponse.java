// Stand-in for the QQ Wallet pay SDK (com.tencent.mobileqq.openpay), not served here.
package com.tencent.mobileqq.openpay.data.base;

/** QQ Wallet's answer to a call. */
public abstract class BaseResponse {
    public int retCode = -1;
    public String retMsg;
    public String apiName;
    public String serialNumber;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
