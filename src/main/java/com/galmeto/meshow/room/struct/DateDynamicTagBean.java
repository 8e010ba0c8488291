/*
 * One display tag: its text value and background colour.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.BaseBean;

public class DateDynamicTagBean extends BaseBean {
    public String value;
    public String backgroundColor;

}
