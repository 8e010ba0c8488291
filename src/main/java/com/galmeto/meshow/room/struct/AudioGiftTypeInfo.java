/*
 * Pairs a numeric voice type with its description; names are kept by @Keep.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class AudioGiftTypeInfo {
    public int voiceType;
    public String desc;
}
