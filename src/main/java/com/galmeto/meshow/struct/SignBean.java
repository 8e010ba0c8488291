/*
 * Sign-in state made of the nowRound and signTimes counters, a sign flag, a TagMsg string and box
 * entries. It also holds two light flags that do not appear in the sample payload.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class SignBean extends BaseBean {
    /**
     * nowRound : 1653462
     * signTimes : 6
     * sign : false
     * TagMsg : Sign_Text_HaveNot|Sign_Text_Sign|Sign_Text_SignTomorrow
     * seniorBox : {"round":100,"buy":false}
     * primaryBox : {"round":10,"buy":false}
     * boxList : [{"boxId":2,"round":60,"buy":true,"overTime":1590998400000},{"boxId":1,"round":0,"buy":true,"overTime":1583222400000},{"boxId":3,"round":20,"buy":true,"overTime":1590998400000}]
     */

    public List<BoxListBean> boxList = new ArrayList<>();
    public BoxListBean primaryBox;
    public BoxListBean seniorBox;
    public String TagMsg;
    public int nowRound;
    public int signTimes;
    public boolean sign;

    /*********************以下是本地必要参数************************/
    public boolean isPrimaryLight = false;
    /**
     * Starts false like isPrimaryLight; neither flag is among the sample fields listed above.
     */
    public boolean isSeniorLight = false;

    /**
     * Shared by the boxList entries and by primaryBox and seniorBox. The sample shows those two
     * with only round and buy, so their boxId and overTime keep the default 0 unless set.
     */
    public static class BoxListBean extends BaseBean {
        /**
         * boxId : 2
         * round : 60
         * buy : true
         * overTime : 1590998400000
         */

        public boolean buy;
        public int round;
        public int boxId;
        /**
         * Long because sample values such as 1590998400000 exceed the int range.
         */
        public long overTime;
    }
}
