/*
 * Holds the splash pages under appSplashPageDTOList.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class AppSplashPageList {

    public ArrayList<AppSplashPageInfo> appSplashPageDTOList;
}
