/*
 * Keeps home-tab settings read from AppConfig plus a last-notice timestamp, as one shared
 * instance. init builds it through Builder, and the constructor registers it for HTTP messages and
 * loads the config; getInstance returns null until init runs and again after release. onResponse
 * keeps the notice time in both the field and MeshowSetting, and getDefaultChannel picks the
 * starting channel from config, scripted conditions or a fallback of 16.
 */
package com.galmeto.meshow.main.homeFrag;

import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.KKScript;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.struct.Channel;

import java.util.ArrayList;
import java.util.List;

public class HomeTabManager implements IHttpCallback {
    static HomeTabManager instance;
    private final String requestTag;
    private int cachedSwitch;
    private List<Channel> channels;
    private int defaultChannelId;
    private int cachedFlag;
    private long lastNoticeTime;
    private String[] tabLabels;
    private String[] tabNames;
    private String[] tabConditions;

    private HomeTabManager() {
        requestTag = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        loadConfig();
    }

    public static HomeTabManager getInstance() {
        return instance;
    }

    public static void init() {
        instance = HomeTabManager.Builder.create();
    }

    public void clearChannels() {
        channels.clear();
    }

    /**
     * Can be called again to reload; the channel list is created once and emptied on each call.
     */
    public void loadConfig() {
        cachedSwitch = AppConfig.getInstance().getConfig().getCachedSwitch();
        defaultChannelId = AppConfig.getInstance().getConfig().getDefaultTabChannel();
        cachedFlag = AppConfig.getInstance().getConfig().getCachedFlag();
        lastNoticeTime = MeshowSetting.getInstance().getLastNoticeTime();
        if (channels == null) {
            channels = new ArrayList<>();
        }
        channels.clear();
        tabLabels = AppConfig.getInstance().getConfig().getTabLabels();
        tabNames = AppConfig.getInstance().getConfig().getTabNames();
        tabConditions = AppConfig.getInstance().getConfig().getTabConditions();
    }

    @Override
    public void onResponse(Parser parser) throws Exception {
        if (parser instanceof AppMsgParser) {
            switch (parser.getExpectedCode()) {
                case -65501:
                case -65495:
                    // For these two codes a notice time is recorded only when none is stored (0);
                    // the code below resets it to 0. Both paths persist the value.
                    if (lastNoticeTime == 0L) {
                        lastNoticeTime = MeshowSetting.getInstance().getNoticeTime();
                        MeshowSetting.getInstance().setLastNoticeTime(lastNoticeTime);
                    }
                    break;
                case -65516:
                    lastNoticeTime = 0L;
                    MeshowSetting.getInstance().setLastNoticeTime(lastNoticeTime);
                    break;
            }
        }
    }

    /**
     * A non-zero configured channel wins. Otherwise each "name,channelId" condition is split at
     * its last comma, the name is run as a boolean script given milliseconds since registration,
     * and the first that passes returns its id, e.g. "X,12" gives 12. Entries without a comma are
     * skipped; 16 is the fallback.
     */
    public int getDefaultChannel() {
        if (defaultChannelId != 0) {
            return defaultChannelId;
        }
        if (tabConditions != null) {
            for (int i = 0; i < tabConditions.length; i++) {
                String className;
                String cond = null;
                int index = TextUtils.lastIndexOf(tabConditions[i], ',');
                boolean pass = false;
                if (index >= 0) {
                    className = TextUtils.substring(tabConditions[i], 0, index);
                    cond = TextUtils.substring(tabConditions[i], index + 1, tabConditions[i].length());
                    pass = KKScript.newBoolParser(className).setArgs(String.valueOf(System.currentTimeMillis() - CommonSetting.getInstance().getRegisterTime())).evaluate();
                }
                if (pass) {
                    return Integer.valueOf(cond);
                }
            }
        }
        return 16;
    }

    /**
     * Unregisters, drops the lists and clears the static instance, so getInstance returns null
     * until init is called again.
     */
    public void release() {
        HttpMessageDump.getInstance().unregisterCallbackAsync(requestTag);
        channels.clear();
        channels = null;
        tabLabels = null;
        instance = null;
    }

    static class Builder {
        static HomeTabManager create() {
            return new HomeTabManager();
        }
    }
}
