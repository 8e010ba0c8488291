/*
 * Hands out the shared KKThreadPool singleton as the pool for HTTP work.
 */
package com.galmeto.kkcommon.sns.httpnew;

import com.galmeto.kkcommon.util.KKThreadPool;

public class HttpThreadPool {
    public static KKThreadPool getPool() {
        return KKThreadPool.getInstance();
    }
}
