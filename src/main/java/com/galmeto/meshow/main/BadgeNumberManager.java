/*
 * Chooses one badge Impl per process when the class loads, by comparing Build.MANUFACTURER
 * case-insensitively against four brands and logging the value. Any other manufacturer gets
 * ImplBase.
 */
package com.galmeto.meshow.main;

import android.os.Build;

import com.galmeto.kkcommon.util.Log;

public class BadgeNumberManager {
    private static Impl impl;

    static {
        String brand = Build.MANUFACTURER;
        Log.logNetwork("badge", "manufacturer " + brand);

        if (brand.equalsIgnoreCase("Huawei")) {
            impl = new ImplHuaWei();
        } else if (brand.equalsIgnoreCase("vivo")) {
            impl = new ImplVIVO();
        } else if (brand.equalsIgnoreCase("oppo")) {
            impl = new ImplOppo();
        } else if (brand.equalsIgnoreCase("xiaomi")) {
            impl = new ImplMi();
        } else {
            impl = new ImplBase();
        }
    }

    /**
     * Declares no methods, and none of the implementations below add members.
     */
    interface Impl {

    }

    static class ImplBase implements Impl {

    }

    static class ImplHuaWei implements Impl {

    }

    static class ImplMi implements Impl {

    }

    static class ImplOppo implements Impl {

    }

    static class ImplVIVO implements Impl {

    }


}
