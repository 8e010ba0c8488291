/*
 * Serializable car configuration parsed from the server, with a check for whether the car should
 * appear in the app list.
 */
package com.galmeto.kkcommon.room.car;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.room.gift.CarSvgaPlaceHolder;

import java.io.Serializable;
import java.util.List;

@Keep
public class Car implements Serializable {
    
    private static final long serialVersionUID = 1L;
    public static final int CAR_VIDEO = 2;
    public static final int CAR_SVGA = 3;

    public int carId;
    public int monthPrice;//每月的价格
    public String carSmallUrl;
    public String carBigUrl;

    // 共用载具字段
    public int isAppShow; // 是否显示在app上
    public String carName;

    // 直播间载具字段
    public int carType; // 2:mp4 car
    public String  carAppEnterUrl; // 载具动画url
    public String photo; // 产品图
    /**
     * GetCarInfoReq prefixes carAppEnterUrl, photo, carSmallUrl and carBigUrl with this value
     * after parsing.
     */
    public String pathPrefix;   // 下面是相对路径需要拼接上
    public int scaleType;

    public String musicUrl; // 背景音乐url

    public List<CarSvgaPlaceHolder> placeHolders;

    /**
     * 是否是列表中需要显示的car
     */
	public boolean isAppNeed() {
        // True only for isAppShow 1 with carType 2 or 3; for example isAppShow 1 with carType 3
        // gives true, carType 1 gives false.
        if (isAppShow == 1 && (carType == CAR_VIDEO || carType == CAR_SVGA)) {
            return true;
        } else {
            return false;
        }
    }
}
