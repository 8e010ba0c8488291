/*
 * Three public int counters in a @Keep holder with no behaviour.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class MysteryCallInfo {
    public int callOrderQuantity;
    public int dailyAvailableQuantity;
    public int usedTimes;
}
