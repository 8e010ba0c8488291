// Stand-in for the Jalvebex login SDK (com.jalvebex.b, com.jalvebex.c), not served here.
package com.jalvebex.b;

/** The answers of the SDK's service calls. */
public class ServiceProvider {
    public static final int NETWORK_SUCCEED = 0;
    public static final int NETWORK_FAILED = 1;
    public static final int NETWORK_ERROR = 2;
}
