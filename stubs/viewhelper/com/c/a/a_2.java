// Stand-in for an obfuscated view helper (com.c.a, NineOldAndroids style), not served here.
package com.c.a;

import android.view.View;

/** Sets a view's alpha and scale. */
public class a_2 {

    private a_2() {
    }

    /** Alpha, 0 to 1. */
    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void b(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    public static void c(View view, float scaleY) {
        view.setScaleY(scaleY);
    }
}
