// Stand-in for the QQ Wallet pay SDK (com.tencent.mobileqq.openpay), not served here.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

/** The app's line to QQ Wallet. */
public interface IOpenApi {
    boolean execApi(BaseApi api);

    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
