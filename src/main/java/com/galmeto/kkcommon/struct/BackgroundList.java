/*
 * List of available backgrounds, the user's own background and a count.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class BackgroundList {
    public ArrayList<BackgroundInfo> backgroundInfoList;
    public BackgroundInfo userBackgroundInfo;
    public int count;
}
