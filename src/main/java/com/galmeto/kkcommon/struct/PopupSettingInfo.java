/*
 * Pairs a show flag with the PopupInfo details to display.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class PopupSettingInfo {
    public boolean isShow;
    public PopupInfo popupInfo;

}
