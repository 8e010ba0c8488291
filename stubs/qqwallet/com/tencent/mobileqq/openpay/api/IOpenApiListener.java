// Stand-in for the QQ Wallet pay SDK (com.tencent.mobileqq.openpay), not served here.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/** Told QQ Wallet's answer carried by an intent. */
public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
