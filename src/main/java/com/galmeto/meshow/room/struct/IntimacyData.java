/*
 * A wrapper whose data field holds the intimacy level details.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class IntimacyData {
    public IntimacyInfo data;
}
