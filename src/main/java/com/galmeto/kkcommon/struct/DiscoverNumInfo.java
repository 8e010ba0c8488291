/*
 * Data holder for two unread reminder counts, one for news and one for matches.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class DiscoverNumInfo {
    public int newsRemindCnt; // 动态未读消息提醒数量

    public int matchRemindCnt; // 比赛未读消息提醒数量
}
