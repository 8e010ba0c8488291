/*
 * Holds submission counts, a review state and two content strings. state is expected to take the
 * values 1 (reviewing), 2 (passed) or 3 (rejected), but nothing here checks it.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class BigEventDetailInfo {

    public static final int STATE_REVIEWING = 1;                //审核中
    public static final int STATE_REVIEW_SUCCESS = 2;           //审核通过
    public static final int STATE_REVIEW_FAIL = 3;                //审核驳回

    public int total;     // 总次数
    public int daySubmit;  //每天剩余次数
    public int state;     // 审核状态，取值见 STATE_*
    public int rightsState;//权益领取状态
    public String validContent;
    public String checkContent;
}
