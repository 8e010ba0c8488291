/*
 * Keep-annotated popup content: size, content string, display time window and a target-user code.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class PopupInfo {
    public int width;
    public int height;
    public String context;
    public long showTimeStart;
    public long showTimeEnd;
    public int popupUserProperties; //1不限，2首次充值， 3潜在充值

}
