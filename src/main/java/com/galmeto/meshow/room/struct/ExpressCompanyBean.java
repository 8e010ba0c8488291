/*
 * Courier company entry with its code, a name field and its automatic tracking number
 * configurations.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * @Description 快递公司信息
 */
@Keep
public class ExpressCompanyBean {
    public String comCode; // 物流公司代号 全大写
    public String num; // 物流公司名称
    public ArrayList<ExpressCompanyAutoBean> auto;
}
