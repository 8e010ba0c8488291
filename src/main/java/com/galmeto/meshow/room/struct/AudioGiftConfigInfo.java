/*
 * Audio gift config: a list of hot content strings and a list of voice types, with names kept by
 * @Keep.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class AudioGiftConfigInfo {
    public ArrayList<String> hotContentList;
    public ArrayList<AudioGiftTypeInfo> voiceTypeList;
}
