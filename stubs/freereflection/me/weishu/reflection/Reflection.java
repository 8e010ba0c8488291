// Stand-in for FreeReflection (me.weishu.reflection), not served here.
package me.weishu.reflection;

import android.content.Context;

/**
 * Lifts the hidden-API limits on a device; outside a device there are none, so it has nothing to
 * do and reports success (0).
 */
public class Reflection {

    private Reflection() {
    }

    public static int unseal(Context context) {
        // Does nothing here, unlike FreeReflection.
        return 0;
    }
}
