/*
 * Describes one gift: id, count, a float rate, unit, package name, small and big icons, title,
 * description and document text.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class OneGiftInfo {
    public int giftId;
    public int count;
    public float rate;
    public String unit;
    public String packageName;
    public String icon;
    public String iconBig;
    public String title;
    public String desc;
    public String document;
}
