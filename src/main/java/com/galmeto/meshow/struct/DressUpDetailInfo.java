/*
 * Describes one outfit suit for display: its icon, name, description and type, plus the action
 * button's label, target URL and toast text.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class DressUpDetailInfo {
    public long id;
    public String suitIcon;
    public String suitName;
    public String suitDesc;
    public int suitType;
    public String buttonText;
    public String buttonGotoUrl;
    public String buttonToast;

}
