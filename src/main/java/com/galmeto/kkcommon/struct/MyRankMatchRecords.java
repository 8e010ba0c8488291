/*
 * A list of MyRankMatchRecordInfo entries together with one shared image path prefix string.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class MyRankMatchRecords {
    //图片前缀
    public String pathPrefix;

    //我的排位赛比赛纪录列表
    public ArrayList<MyRankMatchRecordInfo> ladderMatchRecordList;
}
