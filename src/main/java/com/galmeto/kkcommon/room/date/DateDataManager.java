package com.galmeto.kkcommon.room.date;

import com.galmeto.kkcommon.struct.DateConfigValueInfo;

import java.util.List;

/**
 * 好友模式 数据管理
 *
 * 保存从接口获取的配置值列表
 */
public class DateDataManager {
    List<DateConfigValueInfo> configValues;     //配置值列表（不做排序）
    List<DateConfigValueInfo> sortedConfigValues;   //按 updateTime 升序排列的配置值列表

    /**
     * The constructor is private and no factory is shown, so the lists are only filled by the
     * callbacks in this package writing the fields directly.
     */
    private DateDataManager() {
    }
}
