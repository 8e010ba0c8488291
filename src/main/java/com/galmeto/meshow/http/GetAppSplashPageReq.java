/*
 * Downloads splash page settings for app type 1 from /config/getAppSplashPage on the
 * HTTP_SERVER_NEW host and saves the usable entries locally. The parser keeps only entries of
 * splashType 2, turns each into a SplashManager root that holds one node, and stores the whole
 * list through MeshowSetting's app config. Visitors send the request with no flags.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.cfg.SplashManager;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.struct.AppSplashPageInfo;
import com.galmeto.meshow.struct.AppSplashPageList;

import java.util.ArrayList;
import java.util.List;

public class GetAppSplashPageReq extends HttpTaskV2ErrorToast<ObjectValueParser<AppSplashPageList>> {
    @HttpParam
    private int appType = 1;

    @Override
    public int getRequestFlags() {
        // 游客不带参数标志
        return CommonSetting.getInstance().isVisitor() ? 0 : 16;
    }

    @Override
    public ObjectValueParser<AppSplashPageList> createParser() {
        return new ObjectValueParser<AppSplashPageList>() {

            @Override
            protected void onParsed(AppSplashPageList splashPageList) {
                // A null bean returns before anything is saved, so the roots stored earlier stay
                // in place; a null or empty list does the same below.
                if (splashPageList == null)
                    return;

                ArrayList<AppSplashPageInfo> splashList = splashPageList.appSplashPageDTOList;
                if (splashList == null || splashList.isEmpty())
                    return;

                List<SplashManager.SplashRoot> splashRoots = new ArrayList<>();
                for (AppSplashPageInfo splash : splashList) {
                    // Entries of any other splash type are dropped; if none are type 2, an empty
                    // list is still saved and replaces the earlier roots.
                    if (splash.splashType != 2)
                        continue;

                    SplashManager.SplashRoot root = new SplashManager.SplashRoot();
                    SplashManager.SplashNode splashNode = new SplashManager.SplashNode();
                    root.splashNode = splashNode;
                    // Start and end times go into both the root and its node, so the node carries
                    // the same time window as its root.
                    root.splashStart = splash.splashStartTime;
                    root.splashEnd = splash.splashEndTime;
                    splashNode.portrait = splash.portrait;
                    splashNode.gender = splash.gender;
                    splashNode.textList = splash.textList;
                    splashNode.splashStartNums = splash.splashStartNums;
                    splashNode.splashBusinessType = splash.splashBusinessType;
                    splashNode.splashStart = root.splashStart;
                    splashNode.splashEnd = root.splashEnd;
                    splashNode.type = splash.splashMediaType;
                    splashNode.splashType = splash.splashType;
                    splashNode.splashUrl = splash.splashUrl;
                    splashNode.splashClickButton = splash.splashClickButton;
                    splashNode.splashJumpUrl = splash.splashJumpUrl;
                    splashNode.splashJumpTitle = splash.splashJumpTitle;
                    splashRoots.add(root);
                }
                // 最后保存到本地
                MeshowSetting.getInstance().getMeshowAppConfig().setSplashRoots(splashRoots);
            }
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/config/getAppSplashPage";
    }
}
