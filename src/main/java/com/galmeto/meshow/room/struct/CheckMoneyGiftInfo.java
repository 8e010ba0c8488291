package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.math.BigDecimal;

/**
 * BigDecimal keeps the amount exact. Compare amounts with compareTo, since equals also checks the
 * scale, so 1.0 and 1.00 differ.
 */
@Keep
public class CheckMoneyGiftInfo {

    public BigDecimal amount;
    public boolean isHave;
    public String chatText;
    public String bannerTitleIcon; // 金额横幅标题图标
    public String bannerIconV2;//金额横幅背景
    public String bannerIconV3;//金额横幅背景
    public String moreBarIcon; // 查看更多竖直bar上的图标
    public String dialogTopIcon; //弹框top 图标(不知道叫啥)

    public int rechargeType; // 1 - 累充ntv ，2 - 累充pt，3 - 累赠ntv， 4- 答题pt
}
