/*
 * Public-field description of one award item: prop id, name, description, icon, count, a days
 * value and a type.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class NewUserWatchAwardInfo {
    public long propId;
    public String propName;
    public String desc;
    public int count;
    public String propIcon;
    public int days;
    public int type;
}
