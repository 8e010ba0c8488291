/*
 * Describes a division by its divisor, the number of decimal places kept and the rounding mode.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class DivisorBean {
    public int decimalPlaces; // 小数部分的位数
    public int divisor; // 除数
    public int roundingFlag; // 取整方式
}
