// Stand-in for the QQ Wallet pay SDK (com.tencent.mobileqq.openpay), not served here.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

/**
 * Makes the line to QQ Wallet. QQ isn't here: no call can be made (nothing is paid) and no intent
 * carries an answer.
 */
public class OpenApiFactory {

    private OpenApiFactory() {
    }

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean execApi(BaseApi api) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                return false;
            }
        };
    }
}
