/*
 * Response wrapper with a code and message, holding a nested Code that carries a code, app id, app
 * key and expiry time.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class SudCode {

    public String code;
    public String message;
    public Code data;

    @Keep
    public static class Code {
        public String code;
        public String appId;
        public String appKey;
        public long expireDate;
    }
}
