package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.BaseBean;

/**
 * 对方偷窃萌宠数据
 */
public class TrainRubBean extends BaseBean {

    //剩余次数
    public int residueNumber;
    //被偷的数量
    public int rubNumber;

}
