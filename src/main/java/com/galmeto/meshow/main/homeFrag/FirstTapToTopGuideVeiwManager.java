/*
 * Holds only the OnTapClickListener callback interface; the class itself has no state or
 * behaviour.
 */
package com.galmeto.meshow.main.homeFrag;

/**
 * Guide for the first tap that scrolls the home list back to the top.
 */
public class FirstTapToTopGuideVeiwManager {

    /** Told when the user taps the guide. */
    public interface OnTapClickListener {
        void onTapClick();
    }
}
