/*
 * Holds tips text, a status code, a watch time and a list of NewUserWatchAwardInfo awards.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class NewUserWatchInfo {
    public String tips;
    public int status;
    public int watchTime;
    public ArrayList<NewUserWatchAwardInfo> awardList;
}
