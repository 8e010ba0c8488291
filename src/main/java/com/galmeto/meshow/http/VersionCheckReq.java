/*
 * Checks for an app update. versionName, platformType and channelId go into
 * HtmlRequestFormer.getVersionUpdateUrl, and the parsed VersionInfo is written into the
 * MeshowSetting singleton as a side effect of parsing. The download URL, version code and check
 * result are stored together, and only when a download URL came back.
 */
package com.galmeto.meshow.http;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.struct.VersionInfo;

/**
 * 获取版本更新请求
 */
public class VersionCheckReq extends HttpTaskWithErrorToast<ObjectValueParser<VersionInfo>> {

    /**
     * These fields are set only in the constructor and read only by buildUrl.
     */
    String versionName;
    int platformType;
    int channelId;


    public VersionCheckReq(Context context, String versionName, int platformType, int channelId) {
        super(context);
        this.versionName = versionName;
        this.platformType = platformType;
        this.channelId = channelId;
    }

    @Override
    public ObjectValueParser<VersionInfo> createParser() {
        return new ObjectValueParser<VersionInfo>() {
            @Override
            protected void onParsed(VersionInfo t) {
                // The base onParsed runs before any setting is updated.
                super.onParsed(t);
                // A null result or an empty latestVersionURL leaves all three stored settings
                // unchanged, so values saved by an earlier check stay in place instead of being
                // cleared.
                if (t != null && !TextUtils.isEmpty(t.latestVersionURL)) {
                    MeshowSetting.getInstance().setApkUrl(t.latestVersionURL);
                    MeshowSetting.getInstance().setNewApkVersionCode(t.latestVersionCode);
                    MeshowSetting.getInstance().setNewApkUpdateFlag(t.checkResult);
                }
            }
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getVersionUpdateUrl(platformType, versionName, channelId);
    }

    @Override
    public int getRequestType() {
        return 10007002;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
