/*
 * Lazily created single shared instance holding a server address that starts empty, plus a global
 * static enabled flag that starts true.
 */
package com.galmeto.basic.ws;

public class WSConfig {

    private String address;
    public static boolean enabled = true;

    private WSConfig() {
        address = "";
    }

    private static WSConfig instance;

    public static WSConfig getInstance() {
        if (instance == null) {
            instance = new WSConfig();
        }
        return instance;
    }

    public String getAddress() {
        return address;
    }
}
