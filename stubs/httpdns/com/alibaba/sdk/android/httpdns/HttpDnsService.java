// Stand-in for Aliyun HTTPDNS (com.alibaba.sdk.android.httpdns), not served here.
package com.alibaba.sdk.android.httpdns;

/** Resolves host names through the HTTPDNS service; there is no such service here, so the app uses the system's DNS. */
public interface HttpDnsService {
    void setExpiredIPEnabled(boolean enabled);

    void setPreResolveAfterNetworkChanged(boolean enabled);
}
