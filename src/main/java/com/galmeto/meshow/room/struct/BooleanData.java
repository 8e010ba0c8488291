/*
 * Single boolean payload under the key data.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class BooleanData {
    public boolean data;
}
