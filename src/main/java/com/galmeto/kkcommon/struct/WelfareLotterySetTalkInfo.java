/*
 * A selectable words option whose isSelect flag starts out false.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class WelfareLotterySetTalkInfo {
    public String words;
    public boolean isSelect = false;
}
