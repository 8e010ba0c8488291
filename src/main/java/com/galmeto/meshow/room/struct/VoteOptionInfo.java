package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class VoteOptionInfo {

    /**
     * contentId : 2150
     * contentName : 哥哥
     * optionId : 1
     * optionNum : 1
     */

    public long contentId;//选项内容ID
    /**
     * Sample: contentId 2150 with optionNum 1.
     */
    public String contentName;//选项内容描述
    public long optionId;//选项ID
    public int optionNum;//选项投票数
    /**
     * Not present in the sample above, so it stays 0 unless sent.
     */
    public int total;//选项所占比例
}
