package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class PackageOrderInfo {
    // 订单号
    public String orderNo;
    // 用户id
    public long userId;
    // 用户名称
    public String userName;
    // 用户头像
    public String userPortrait;
    // 用户性别
    public int userGender;
    // 赠送对象id
    public long toUserId;
    // 赠送对象id头像
    public String toUserPortrait;
    // 赠送对象id名称
    public String toUserName;
    // 赠送对象id性别
    public int toUserGender;
    // 送出类型
    public int giveType;
    // 商品id
    public long productId;
    // 商品数量
    public int productCount;
    // 商品总价
    public long totalMoney;
    // 商品名称
    public String productName;
    // 商品价格
    public long productPrice;
    // 折扣价格
    public long discountPrice = -1;
    // 商品图片
    public String productUrl;
    // 送出时间
    public long createTime;
}
