/*
 * Pairs a Prop with its medal dress-up details and orders items by sortGroup.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.meshow.struct.UserDressUpDetailInfo;

public class PropItem implements Comparable<PropItem> {

    public int sortGroup; // 排序组别。1-未启用 0-已启用 3-其他非道具
    public Prop prop;
    public UserDressUpDetailInfo dressUpDetail; // 勋章穿戴信息

    @Override
    public int compareTo(PropItem o) {
        int ret = 0;
        if (this.sortGroup > o.sortGroup) return 1;
        else if (this.sortGroup < o.sortGroup) return -1;
        // Only group 2 breaks ties through Prop.compareTo, and only when both props are non-null;
        // every other tie returns 0.
        if (this.sortGroup == o.sortGroup && this.sortGroup == 2) {
            if (this.prop != null && o.prop != null) {
                ret = this.prop.compareTo(o.prop);
            }
        }
        return ret;
    }
}
