package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

/**
 * @Description 快递单号
 */
@Keep
public class ExpressCompanyAutoBean {
    public String id; // 用户自动配置时的id 显示的时候用
    public String comCode; // 物流公司代号 全大写
    public String noPre; // 快递单号前缀
    public int noCount; // 快递单号位数
    /**
     * A string, not epoch millis. Parse it before comparing times.
     */
    public String startTime; // 开始自动配置的时间 精确到秒,id不同, 这个也不同
}
