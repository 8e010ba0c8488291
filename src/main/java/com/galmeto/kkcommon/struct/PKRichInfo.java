/*
 * Keep-annotated PK rich-user entry: profile fields, spend amount, ranking and a list of RichInfo.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class PKRichInfo {
    public int gender;
    public String portrait;
    public String nickname;
    public String pathPrefix;
    public long consumeShowMoneyNum;
    public int ranking;
    public ArrayList<RichInfo> richList;
}
