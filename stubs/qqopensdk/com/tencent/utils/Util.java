// Stand-in for the QQ open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.utils), not served here.
package com.tencent.utils;

/** Small helpers. */
public class Util {

    private Util() {
    }

    /** Whether text is null or empty. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
