/*
 * Holds a start time and an end time as longs.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class OpenTimeInfo {

    public long startTime;
    public long endTime;
}
