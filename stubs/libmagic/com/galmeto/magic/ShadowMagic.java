package com.galmeto.magic;

import com.galmeto.kkcommon.util.MD5Util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the app's native library libmagic.so (request signing and parameter encoding),
 * which can't be had. Under Robolectric, the host here, Magic's native methods run these instead
 * (named in src/test/resources/robolectric.properties). The server stand-in checks no signature:
 * each method gives a stable text of the kind its callers send, a hex digest for a signature and
 * Base64 for an encoded parameter.
 */
@Implements(Magic.class)
public class ShadowMagic {

    @Implementation
    protected static String fire(String json) {
        return MD5Util.md5Hex(json);
    }

    @Implementation
    protected static String sign(String json, String signKey) {
        return MD5Util.md5Hex(json + signKey);
    }

    @Implementation
    protected static String em5(String result, String uuid) {
        return MD5Util.md5Hex(result + uuid);
    }

    @Implementation
    protected static String enp(String json) {
        return json == null ? null : Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
