/*
 * The user ranking for one team within a multi-PK link.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.struct.MultiPKUserInfo;

import java.util.ArrayList;

@Keep
public class MultiPKUserRankInfo {
    public String linkId;
    public int teamId;
    public ArrayList<MultiPKUserInfo> rankList;
}
