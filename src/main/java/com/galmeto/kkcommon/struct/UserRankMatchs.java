/*
 * Groups ladder entries under a shared pathPrefix; ladderChart stays null until assigned.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class UserRankMatchs {
    public String pathPrefix;
    public ArrayList<UserRankMatchInfo> ladderChart;
}
