// Stand-in for the Jalvebex login SDK (com.jalvebex.b, com.jalvebex.c), not served here.
package com.jalvebex.b;

/** The SDK's error codes. */
public final class LoginID {
    public static final int errorcode_info_network_error = 1;

    private LoginID() {
    }
}
