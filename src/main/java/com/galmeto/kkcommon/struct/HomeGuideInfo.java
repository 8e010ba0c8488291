/*
 * Home guide show flag plus an activity image URL and a small project URL.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class HomeGuideInfo {
    public boolean show;

    public String activityImgUrl;

    public String smallProjectUrl;
}
