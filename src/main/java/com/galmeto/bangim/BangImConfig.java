package com.galmeto.bangim;

/**
 * Switches of the private chat (IM) module.
 */
public class BangImConfig {
    /** Whether private chat can be opened from the app's pages. */
    public static boolean imEnabled = true;
}
