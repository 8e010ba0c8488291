/*
 * Holds a show flag, two box image URLs, a box status and a total time.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class NewcomerQualificationInfo {
    public boolean show;
    public String boxImgUrlV2;
    public String boxShakeSvgUrlV2;
    public int boxStatus;
    public long totalTime;
}
