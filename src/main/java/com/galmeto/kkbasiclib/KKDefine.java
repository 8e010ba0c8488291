/*
 * Holds shared constants: an app prefix and the key names for the visitor id and name.
 */
package com.galmeto.kkbasiclib;

public class KKDefine {

    public class From {
    }
    /**
     * This field is static but not final, so any code can reassign it.
     */
    public static String appPrefix = "kktv.";

    public static class ConfigKey{
        public static String visitorIdKey = "visitorId";
        public static String visitorNameKey = "visitorName";
    }

    public static class DeliveryKey{
    }
}
