/*
 * Response body listing car ids whose local resources are deleted, plus a version time.
 */
package com.galmeto.kkcommon.room.car;

import androidx.annotation.Keep;

@Keep
public class OldCars {
    public int[] carIds;
    public long versionTime;
}
