package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

/**
 * @desc 二维码配置
 */
@Keep
public class QRCodeInfo {

    public String qrcodeUrl;
    public boolean show;// 是否显示
    public String fansTeamSmallProjectUrl; // 跳转链接
    /**
     * 0 shows on the right side, 1 shows below.
     */
    public int type; // 0: 右侧展示版本 1:下方展示版本


}
