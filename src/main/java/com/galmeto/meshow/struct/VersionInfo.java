/*
 * Public-field record of the latest available version: its code, name, download URL and
 * description, plus a checkResult value.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class VersionInfo {

    public int latestVersionCode;
    public String latestVersionName; 
    //新版本下载路径
    public String latestVersionURL;
    public String latestVersionDesc;
    public int checkResult;
}
