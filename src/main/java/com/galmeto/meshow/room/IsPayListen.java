/*
 * Callback receiving one boolean whenever a payment state change is reported.
 */
package com.galmeto.meshow.room;

public interface IsPayListen {
    void onPayStateChanged(boolean isPayOk);
}
