/*
 * Friends-tab record with a name, a cataId and a tabType whose defined codes are the constants 1
 * to 3.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class FriendsTabInfo {

    public static final int TYPE_CATA = 1;
    public static final int TYPE_FRIEND = 2;
    public static final int TYPE_VIDEO = 3;

    public int tabType;
    public String tabName;
    public int cataId;
}
