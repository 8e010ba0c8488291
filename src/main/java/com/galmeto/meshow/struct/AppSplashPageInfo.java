/*
 * Plain splash record kept by @Keep; its times are longs, and textList uses SplashManager's
 * TextItem.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.cfg.SplashManager;

import java.util.ArrayList;

/**
 * A splash page as the server sends it.
 */
@Keep
public class AppSplashPageInfo {

    public int splashType;
    public int splashMediaType;
    public int splashBusinessType;
    public int splashStartNums;
    public long splashStartTime;
    public long splashEndTime;
    public String splashUrl;
    public String splashClickButton;
    public String splashJumpUrl;
    public String splashJumpTitle;
    public String portrait;
    public int gender;
    public ArrayList<SplashManager.TextItem> textList;
}
