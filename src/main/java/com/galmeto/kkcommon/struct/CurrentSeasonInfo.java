/*
 * Plain data for the current season's floating entry and poster, with one derived check on
 * remainingTime.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class CurrentSeasonInfo {
    public long seasonId;
    public String title;  // poster弹窗显示的标题
    public String title_poster;
    public String seasonName; // 活动组名称
    public String subTitle; // 副标题显示
    public int position; // 浮窗位置
    public long remainingTime; // 全局活动结束时间
    public long goldPool; // 奖池金额  预留字段，目前无意义
    public boolean isSessionLastDay; //目前是不是不是全局活动的最后一天
    public boolean isTop; //是否置顶Top广告位
    public String pathPrefix;

    /**
     * Only exactly -1 counts as ended; 0 or any other negative value returns false.
     */
    public boolean isSeasonEnd() {
        return remainingTime == -1L;
    }
}
