/*
 * Page of fan clubs with a path prefix and a count.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class FansClubList {

    public String pathPrefix;
    public int count;
    public ArrayList<FansClubInfo> userFanInfoList;
}
