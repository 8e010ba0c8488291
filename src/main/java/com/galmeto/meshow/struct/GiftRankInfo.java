/*
 * Serializable gift-rank entry with a value, user id, name and portrait, plus a nested list of
 * anchor rank rows.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.AnchorRankInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftRankInfo implements Serializable,Cloneable{

    public long rankValue;
    public long userId;
    public String name;
    public String portrait;

    public ArrayList<AnchorRankInfo> rankList;
}
