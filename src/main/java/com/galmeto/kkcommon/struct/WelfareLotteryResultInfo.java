/*
 * Result of one draw: its id, award name, a path prefix and the list of winners.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class WelfareLotteryResultInfo {
    public long actorDrawId;
    public String awardName;
    public String pathPrefix;
    public ArrayList<WelfareLotteryUserInfo> winners;
}
