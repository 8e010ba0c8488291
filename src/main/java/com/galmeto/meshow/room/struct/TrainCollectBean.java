/*
 * Holds an upgrade tag, whose value 1 is named TYPE_UPGRADE, and a count named number.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.BaseBean;

public class TrainCollectBean extends BaseBean {

    public int upgradeTag;
    //升级状态，1有人升级
    public static final int TYPE_UPGRADE = 1;
    //集杠数量
    public int number;
}
