// Stand-in for Aliyun HTTPDNS (com.alibaba.sdk.android.httpdns), not served here.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

/** Gives the HTTPDNS service of an account. */
public class HttpDns {

    private HttpDns() {
    }

    public static HttpDnsService getService(Context context, String accountId) {
        // Setters do nothing here, unlike Aliyun HTTPDNS.
        return new HttpDnsService() {
            @Override
            public void setExpiredIPEnabled(boolean enabled) {
            }

            @Override
            public void setPreResolveAfterNetworkChanged(boolean enabled) {
            }
        };
    }
}
