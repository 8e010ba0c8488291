/*
 * Public-field record for one red packet. It holds the sender, the condition to meet, state and
 * timings, plus flags for the current user's part in it.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.BaseBean;
import com.galmeto.kkcommon.struct.BonusRecordMoneyBean;

import java.util.ArrayList;
import java.util.List;

public class BonusInfoBean extends BaseBean{

    public int    userId;
    public String nickName;         //发送者昵称
    public String portraitOriginal; //发送者头像
    public int    roomId;           //来自哪个直播间
    public int    gender;
    public int    redType;          //红包类型
    public long   sendTime;         //发送时间
    public int    count;            //红包数量
    public int    amount;           //红包面值
    public int    conditionTimes;   //条件需要的次数
    public String conditionName;    //条件名称
    public String conditionTag;     //条件标签
    public String TagMsg;           //提示信息
    public int    finallyResult;    //任务结果
    public int    state;            //红包状态
    public long   validTime;        //有效时间
    /**
     * A field, not a method. It starts as an empty list, so it is non-null unless reassigned.
     */
    public List<BonusRecordMoneyBean> getList = new ArrayList<>();    //抢红包列表
    /**
     * These participation flags are ints rather than booleans.
     */
    public int hasDone;               //我已经完成
    public int hasReceive;            //我已经领取
    public int getAmount;             //我抢到的数量
    public int hasWin;                //我是否中大奖
    public int hasTakePartIn;         //是否参与过

    public long systemTime;            //系统时间

    public long openTime;              //开奖时间
    public int actorCoffers;           //主播金库

    /**
     * The only id stored as a String; userId and roomId are ints.
     */
    public String redId;               //红包id

    public int isPlatform;             //是否是平台发布

    public String pathPrefix;          //路径前缀

}
