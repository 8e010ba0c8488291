/*
 * An intimacy level and current value, with minimum and maximum bounds.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class IntimacyInfo {
    public int intimacyLevel;
    public long intimacy;
    public long minIntimacy;
    public long maxIntimacy;
}
