/*
 * Plain record of one search entry, with public fields for the content, a numeric type, a word id
 * and a jump extra string.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class HotSearch {

    public String jumpExtra;
    public int type;
    public String content;
    public long wordId;
}
