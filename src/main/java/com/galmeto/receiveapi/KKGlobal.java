/*
 * Groups four empty static nested classes under one final holder class.
 */
package com.galmeto.receiveapi;

public final class KKGlobal {
    public static class KKCommon {
    }

    public static class KKMeShow{
    }

    public static class KKGame {
    }

    public static class KKPlugin {
    }
}
