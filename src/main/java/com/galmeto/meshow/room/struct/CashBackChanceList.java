/*
 * Cash-back chances for one product: base purchase count, cash-back and prize chances as doubles,
 * and dividend details.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class CashBackChanceList {
    public long productId;                 //商品id
    public long productPrize;   //商品奖励
    public int baseCount;     //保底购买
    public double cashBackChance;    //返现概率
    public double prizeChance;       //中奖概率
    public ArrayList<DividendDetailInfo> dividendDetailList;
}
