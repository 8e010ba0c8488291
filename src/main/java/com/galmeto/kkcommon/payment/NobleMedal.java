/*
 * Plain serializable data holder for a noble medal: id, level, icon URL, expiry in days, name and
 * enabled flag.
 */
package com.galmeto.kkcommon.payment;

import java.io.Serializable;

public class NobleMedal implements Serializable {
    /** 贵族勋章ID */
    public int id;
    /** 贵族等级 */
    public int level;
    /** 贵族勋章图标 */
    public String iconUrl;
    /** 失效时间（天） */
    public int expireDays;
    /** 贵族等级名称 */
    public String medalName;
    /** 是否启用 */
    public boolean enabled;

}
