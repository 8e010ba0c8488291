/*
 * Single boolean payload under the key result.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class BooleanResult {
    public boolean result;
}
