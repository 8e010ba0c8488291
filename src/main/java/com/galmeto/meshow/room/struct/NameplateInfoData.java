/*
 * Wraps a single NameplateInfo under a field named data.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class NameplateInfoData {
    public NameplateInfo data;
}
