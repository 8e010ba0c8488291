/*
 * Flags and notice texts for the happy live feature.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class IsHappyLiveData {


    public boolean happyLiveDisable;

    public String noticeContent;

    public String roomWarNotice;

    public boolean openHappyLive;

}
