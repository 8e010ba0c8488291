/*
 * Keep-annotated response model for platform red envelopes: a server time plus a list of
 * envelopes, each with its own list of grab records. All three classes are plain field holders.
 * ListBean and GetListBean are static nested classes, so they can be created without an outer
 * instance.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PlatformBonusBean {
    public long systemTime;
    /**
     * Starts as an empty list, so callers can iterate it even when no list has been assigned.
     */
    public List<ListBean> list = new ArrayList<>();

    @Keep
    public static class ListBean {


        public String redEnveloperName;
        public String portrait_path_original;
        public String pathPrefix;
        /**
         * 红包类型 1 用户红包/2 房间红包/3 公屏红包
         */
        public int redType;

        public int hasSpeak;
        public int amount;
        public int userId;
        public int isDelay;//0无倒计时;大于0才有倒计时
        public String secretKey;
        public int actorCoffers;

        /**
         * 状态 0倒计时 1开始抢 2抢结束
         */
        public int state;
        public String sendId;
        public String nickName; // 用户昵称
        public long validTime; // 开始红包计时时间
        public int gender; // 用户性别
        public int intimacyLimit; // 发红包人亲密度
        public int count; // 红包可领取个数
        public long sendTime;
        public int roomId; // 房间halllID
        /**
         * 0普通红包 1定向红包
         */
        public int screenType;

        public int roomSource; //1 hall 2 普通房间

        public long openTime;
        public long deadLine;//过期时间
        public long dtime;  //倒计时截止时间

        /**
         * Unlike list above, this has no initial value and stays null until it is assigned.
         */
        public List<GetListBean> getList;


        @Keep
        public static class GetListBean {
            public int amount;
            public int userId; // 接受红包人的id
            public String nickName; // 抢到红包人的昵称
            public String redId; // 抢红包人 红包的ID
            public long dtime;
            public int roomId;
            public int redType;//红包类型 1 用户红包/2 房间红包/3 公屏红包
            /**
             * 1 成功领取
             * 2 红包抢空
             */
            public int receiveState;
        }
    }
}
