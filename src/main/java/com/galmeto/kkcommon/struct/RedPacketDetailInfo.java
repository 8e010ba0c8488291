package com.galmeto.kkcommon.struct;

import java.io.Serializable;
import java.util.ArrayList;

public class RedPacketDetailInfo implements Serializable{
    // 用户ID
    public int userId ;
    // 红包ID
    public String redId ;
    // 发送时间
    public long sendTime ;
    // 发送人昵称
    public String senderName ;
    // 发送人头像
    public String senderPortrait ;
    // 领取时间
    public long receiveTime ;
    // 个数
    public int count ;
    // 描述
    public String message ;
    // 封面地址
    public String coverUrl ;
    // 红包标题
    public String title ;
    // 总金额
    public long totalAmount ;
    // 状态
    public int status ;
    // 状态：0待领取，1领取成功，2红包抢空，无效，3放弃领取
    public int state ;
    // 版本号
    public int version ;
    // 发送类型：1赠送，2定金，3贡献
    public int sendType;
    // 剩余数量
    public int remaining;
    /**
     * amountType has no stated values.
     */
    public int amountType;
    // 过期时间
    public long expireTime;
    //房间id
    public int roomId ;
    //房间名称
    public String roomName ;
    public String blessing ;
    public long closeTime;
    // 分享链接
    public String shareUrl;
    // 红包类型：1普通红包 2碎片红包
    public int  redType;

    public ArrayList<RedPacketGetInfo> getList;

}
