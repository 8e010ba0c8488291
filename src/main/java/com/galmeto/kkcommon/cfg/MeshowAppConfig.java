/*
 * Holds the app's remote configuration. parseConfig first restores defaults, then reads each known
 * key from a JSON string into fields. It decodes the kk_switch bit mask through applySwitches and
 * hasSwitch. Some values are pushed into static state owned by other classes: ReleaseConfig,
 * OpenPlatformMagic, GiftDataManager, FixAndroidBugUtil and HttpTaskManager. The Context
 * constructor loads the cached meshow_config.txt from the cache directory, or applies defaults
 * when that file is absent, and then creates the SplashManager that the splash methods delegate
 * to. Each later parseConfig call overwrites the same fields in place.
 */
package com.galmeto.kkcommon.cfg;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.KKSpUtil;
import com.galmeto.kkcommon.OpenPlatformMagic;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.struct.AppLimitList;
import com.galmeto.kkcommon.util.KKScript;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.fix.FixAndroidBugUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeshowAppConfig {
    private int addComment = 1;
    private boolean showFirstCharge = false;
    private boolean showConvention = true;
    private int showPostDynamicEntrance = 1;
    private int giftRechargeTime;
    private int defaultTabDay = 7;
    private int defaultTabChannel = -1;
    private int defaultTabCityPosition = 5;
    private String shareTitleDefault;
    private String shareSubTitleDefault;
    private String[] shareSubTitles;
    private String shareText;
    private String shareAppTitle;
    private String shareAppUrl;
    private String redPacketMsg;
    private String webUrl;
    private int rechargeTime;
    private String dreamshopPopText;
    /**
     * Filled by parseConfig only when kk_unsupported_roomsource is present and non-empty;
     * otherwise it keeps whatever an earlier parse left, since resetDefaults does not clear it.
     */
    public int[] unsupportedRoomSources;
    private String recommendChannels;
    private String autoInRoomChannels = "";
    private String shortVideoConfig = "";
    private String gameH5Url;
    private String[] testChannels;
    /**
     * Built from kk_filter_family_id; stays null until a parse finds that key, because
     * resetDefaults does not clear it.
     */
    public long[] filterFamilyIds;
    /**
     * Always non-null after a parse, because parseConfig splits either the configured text or its
     * built-in default on commas; an empty configured string still yields one empty element.
     */
    public String[] tiyanIds;
    public String preResUrl;
    /** Address of the ares service; empty means the built-in one. */
    public String aresUrl;
    private long redPacketStart;
    private long redPacketEnd;
    public long socialRegisterTime;
    private boolean showApplyPersonal;
    private boolean suitH5Hide;
    public long avatarModifyGuide;
    String loginBgVideo;
    public String testMagicKey;
    private int daysShowBind;
    private int supportCointask = 0;

    public int getSupportCointask() {
        return supportCointask;
    }

    private boolean recommendedTop;
    private boolean hideMonthRank;
    private boolean friendEverydaySignIn;
    private boolean friendPlaneAnim;
    private boolean friendBulletFrame;
    private boolean tenPanHide;

    private long[] specialLightGiftIds;

    public String getSignKey() {
        return testMagicKey;
    }

    public Integer[] socialChannelIds;

    public boolean isTenPanHide() {
        return this.tenPanHide;
    }

    public int getDaysShowBind() {
        return this.daysShowBind;
    }

    public boolean isRecommendedTop() {
        return this.recommendedTop;
    }

    private int festivalSkinVersion;
    private int msgFilterInterval = 1;
    private int msgCountPerInterval = 5;
    private int msgFilterValidDay = 1;
    private int msgFilterLevel = 3;
    private int msgConfigDefault = 0;
    public int channelTop = 0;
    public int fillUpChannel = 0;
    private int maxCachedDuration = 2500;

    public boolean grayAppHomeOnly = false;
    private boolean hideRoomGiftMenu;

    private boolean imGiftEnable;

    public List<Long> pendingGiftIds = new ArrayList<Long>();

    public ArrayList<Long> emotionalFriendWhiteList = new ArrayList<Long>();

    public ArrayList<Integer> expireSystemMessageGifts;

    /**
     * Replaced on every parse by kk_recommend_register_time, and falls back to this same literal
     * when the key is absent.
     */
    public long recommendRegisterTime = 1676390400000L;

    /**
     * 单位毫秒，默认120s
     */
    public int engineCollectInterval = 120000;

    public int getMaxCachedDuration() {
        return maxCachedDuration;
    }

    /**
     * Created only by the Context constructor, so with the no-arg constructor or an early return
     * it stays null; the splash methods below then return null or do nothing.
     */
    SplashManager splashManager;

    /**
     * Starts as two ids. parseConfig replaces it from kk_open_platform_ids and hands the array to
     * OpenPlatformMagic.
     */
    public int[] openPlatformIds = {64, 65};

    /**
     * Reads the bit live from switchBits rather than from a cached boolean, so it reflects the
     * latest applySwitches call.
     */
    public boolean isGrayAppEnabled() {
        return hasSwitch(SwitchIndex.GrayApp_iOS);
    }

    /**
     * Tests bit 16 of the mask; this is separate from the grayAppHomeOnly field returned by
     * isGrayAppHomeOnly.
     */
    public boolean isGrayAppHomeOnlyEnabled() {
        return hasSwitch(SwitchIndex.GrayApp_Home_Only_iOS);
    }

    public boolean isRankShow() {
        return hasSwitch(SwitchIndex.RANK_SHOW_iOS);
    }

    public void setAppLimitList(AppLimitList appLimitList) {
        this.appLimitList = appLimitList;
    }

    private AppLimitList appLimitList;

    private boolean showCoco;
    private boolean showRedPacket;

    public String getLoginBgVideo() {
        return this.loginBgVideo;
    }

    /**
     * Splits the comma list on each call. For example "12,34" gives {"12","34"}, while an empty or
     * null value gives null rather than an empty array.
     */
    public String[] getAutoInRoomChannels() {
        return TextUtils.isEmpty(autoInRoomChannels) ? null : autoInRoomChannels.split(",");
    }

    public int friendDefaultTab;

    public boolean skipLoading = false;

    // 是否隐藏首页头条Banner，默认不隐藏
    private boolean hideFirstHeadLineBanner = false;

    public boolean isHideFirstHeadLineBanner() {
        return this.hideFirstHeadLineBanner;
    }

    public int getDefaultTabDay() {
        return defaultTabDay;
    }

    public String getShareAppUrl() {
        return shareAppUrl;
    }

    /**
     * Stores the whole mask, replacing any earlier bits, then caches selected bits into boolean
     * fields. Indices 10, 12, 16, 17 and 18 are not cached here and are read only through
     * hasSwitch.
     */
    public void applySwitches(long switches) {
        // Must be assigned before the hasSwitch calls below, since each of them reads switchBits.
        this.switchBits = switches;
        this.showFirstCharge = this.hasSwitch(SwitchIndex.unuse_ShowFirstChargeInx);
        this.friendPlaneAnim = this.hasSwitch(SwitchIndex.FriendPlaneAniInx_iOS);
        this.friendEverydaySignIn = this.hasSwitch(SwitchIndex.FriendEverydaySignInx_iOS);
        // Writes a static flag, so every applySwitches call, including the one-time override in
        // parseConfig, changes it for the whole process.
        ReleaseConfig.isTest = this.hasSwitch(SwitchIndex.SocketDnsParserInx);
        this.showApplyPersonal = this.hasSwitch(SwitchIndex.ShowApplyPersonalInx);
        this.showConvention = this.hasSwitch(SwitchIndex.ShowConventionInx);
        this.showRedPacket = this.hasSwitch(SwitchIndex.unuse_ShowRedPacketInx);
        this.showCoco = this.hasSwitch(SwitchIndex.unuse_ShowCocoInx);
        this.showHoriDanMu = this.hasSwitch(SwitchIndex.ShowHoriDanMuInx_iOS);
        this.imGiftEnable = hasSwitch(SwitchIndex.ImGiftEnable);
        this.hideRoomGiftMenu = hasSwitch(SwitchIndex.hideRoomGiftMenuInx_iOS);
        this.recommendedTop = hasSwitch(SwitchIndex.RecommendedTop);
        this.hideMonthRank = hasSwitch(SwitchIndex.HideMonthRankInx_iOS);
        this.friendBulletFrame = hasSwitch(SwitchIndex.FriendBulletFrame_iOS);

        this.tenPanHide = hasSwitch(SwitchIndex.Ten_Pan_Hide_iOS);
        this.suitH5Hide = hasSwitch(SwitchIndex.Suit_H5_Hide_iOS);
        this.hideFirstHeadLineBanner = hasSwitch(SwitchIndex.Hide_First_Head_Line_Banner_iOS);
    }

    /**
     * Returns null until splashManager exists.
     */
    public SplashManager.SplashNode getSplashNode() {
        return splashManager != null ? splashManager.getSplashNode() : null;
    }

    /**
     * Returns the plain field, which resetDefaults sets to false and nothing in this class sets to
     * true.
     */
    public boolean isGrayAppHomeOnly() {
        return grayAppHomeOnly;
    }

    /**
     * 出生日闪屏
     */
    public SplashManager.SplashNode getSplashNodeAlt() {
        return splashManager != null ? splashManager.getBirthdaySplashNode() : null;
    }

    /**
     * The delay is forwarded as a birthday show-times value; the call is silently dropped when
     * splashManager is null.
     */
    public void setSplashDelay(long splashDelay) {
        if (splashManager != null) {
            splashManager.addBirthDayShowTimes(splashDelay);
        }
    }

    public String[] getRecommendChannels() {
        return TextUtils.isEmpty(recommendChannels) ? null : recommendChannels.split(",");
    }

    /**
     * The roots are handed to splashManager for saving; the call is silently dropped when
     * splashManager is null.
     */
    public void setSplashRoots(List<SplashManager.SplashRoot> splashRoots) {
        if (splashManager != null) {
            splashManager.saveSplashRoots(splashRoots);
        }
    }

    @Keep
    public static class SwitchIndex {
        public static final int unuse_ShowFirstChargeInx = 0;
        public static final int SocketDnsParserInx = 1;
        public static final int FriendPlaneAniInx_iOS = 2;
        public static final int ShowApplyPersonalInx = 3;
        public static final int ShowConventionInx = 4;
        public static final int ShowHoriDanMuInx_iOS = 5;
        public static final int unuse_ShowRedPacketInx = 6;
        public static final int HideMonthRankInx_iOS = 7;
        public static final int ImGiftEnable = 8;
        public static final int hideRoomGiftMenuInx_iOS = 9;
        public static final int ShowApplyPersonalForMalaInx = 10;
        public static final int unuse_ShowCocoInx = 11;
        public static final int GrayApp_iOS = 12;
        public static final int RecommendedTop = 13;
        public static final int FriendEverydaySignInx_iOS = 14;
        public static final int FriendBulletFrame_iOS = 15;

        /**
         * Not read anywhere in this class; callers reach it through hasSwitch.
         */
        public static final int URTC_AUDIO_SCENARIO_MEET = 17;
        public static final int GrayApp_Home_Only_iOS = 16;
        public static final int RANK_SHOW_iOS = 18;//排行榜开关
        public static final int Ten_Pan_Hide_iOS = 19;// 10盘开奖区隐藏开关
        public static final int Suit_H5_Hide_iOS = 20;// 设置页套房H5开关，1开0关
        public static final int Hide_First_Head_Line_Banner_iOS = 21;//隐藏首页头条Banner
    }

    /**
     * Scans the ids linearly. A null or empty id array gives false, and the result is always a
     * boxed Boolean.
     */
    public Boolean containsSocialChannel(Integer channelId) {
        if (socialChannelIds != null && socialChannelIds.length > 0) {
            for (Integer id : socialChannelIds) {
                // Comparing intValue() checks numeric equality; comparing the Integer objects with
                // == would compare references.
                if (channelId.intValue() == id.intValue()) {
                    return Boolean.TRUE;
                }
            }
        }
        return Boolean.valueOf(false);
    }

    /**
     * The callback fires at most once, and only when webUrl is non-null and has a second comma
     * part. "a,b,c" passes "b", while "a" or a null webUrl never calls back.
     */
    public void fetchWebUrlSecondPart(final Callback1<String> callback) {
        KKNullCheck.ifNotNull(webUrl, webUrlI -> {
            String[] webs = webUrlI.split(",");
            if (webs.length > 1) {
                callback.accept(webs[1]);
            }
        });
    }

    /**
     * Static, so every instance shares it and the most recent parse decides the value handed to
     * GiftDataManager.
     */
    private static String giftCataIdList;

    public boolean hideDynamic;

    /**
     * An absent key returns defaultVal. A present key that getLong cannot convert returns 0, not
     * defaultVal.
     */
    private long readLong(JSONObject jsonObject, String key, long defaultVal) {
        if (jsonObject.has(key)) {
            try {
                defaultVal = jsonObject.getLong(key);
            } catch (JSONException e) {
                defaultVal = 0L;
                e.printStackTrace();
            }
        }
        return defaultVal;
    }

    /**
     * Same rule as readLong. For kk_days_show_bind, an absent key gives 7 but a present
     * non-numeric value gives 0.
     */
    private int readInt(JSONObject jsonObject, String key, int defaultVal) {
        if (jsonObject.has(key)) {
            try {
                defaultVal = jsonObject.getInt(key);
            } catch (JSONException e) {
                defaultVal = 0;
                e.printStackTrace();
            }
        }
        return defaultVal;
    }

    /**
     * getString coerces non-string values to text, so an array value comes back as its JSON text.
     * parseConfig relies on this when it checks array keys for emptiness.
     */
    private String readString(JSONObject jsonObject, String key, String defaultVal) {
        String value = null;
        if (jsonObject.has(key)) {
            try {
                value = jsonObject.getString(key);
            } catch (JSONException e) {
                value = null;
                e.printStackTrace();
            }
        }
        // A null value covers both an absent key and a failed read; either way the caller's
        // default is returned.
        if (value == null) {
            return defaultVal;
        }

        return value;
    }

    /**
     * Rebuilds the configuration from one JSON text, reading the keys in a fixed order and writing
     * many fields as it goes.
     */
    public void parseConfig(Context context, String str) {
        try {
            // A leading U+FEFF byte order mark would make JSONObject reject the text, so it is
            // dropped first.
            if (str != null && str.startsWith("\ufeff")) {
                str = str.substring(1);
            }

            // Runs before the null check, so a null string still leaves the fields at their
            // defaults.
            resetDefaults(context);
            if (str == null) {
                return;
            }

            //read new then set
            JSONObject root = new JSONObject(str);

            //通用字段
            shareAppUrl = readString(root, "kk_share_app_weixin_dowload", shareAppUrl);
            // optLong returns 0 when kk_switch is absent or unreadable, which turns every cached
            // switch flag off.
            applySwitches(switchBits = root.optLong("kk_switch"));
            // A locally stored mask that, when positive, replaces the server mask for this parse.
            int switchModel = KKSpUtil.getSp().getInt("sp_switch_once", 0);

            // one-time switch override stored locally, cleared after use
            if (switchModel > 0) {
                // The int widens to long and fully replaces the mask rather than merging with it.
                // Only positive values reach here, so bits 0 to 30 are the ones that can be set.
                applySwitches(switchModel);
                // Clearing the stored value makes the override apply to a single parse only.
                KKSpUtil.getSp().putInt("sp_switch_once", 0);
            }

            // With the key absent this becomes 0, not the field's initial 1, because the default
            // passed here is 0.
            addComment = readInt(root, "kk_addcomment", 0);
            showPostDynamicEntrance = readInt(root, "kk_show_postdynamic_entrance", 0);
            daysShowBind = readInt(root, "kk_days_show_bind", 7);
            defaultTabChannel = readInt(root, "kk_default_tab_channel", defaultTabChannel);
            defaultTabDay = readInt(root, "kk_default_tab_day", defaultTabDay);
            defaultTabCityPosition = readInt(root, "kk_default_tab_city_position", defaultTabCityPosition);
            gameH5Url = readString(root, "kk_game_H5", "");
            preResUrl = readString(root, "pre_res_url", "https://res.example/live");
            festivalSkinVersion = readInt(root, "kk_festival_skin_version", 0);
            rechargeTime = readInt(root, "kk_recharge_time", 30 * 1000);
            giftRechargeTime = readInt(root, "kk_gift_recharge_time", 15 * 1000);
            autoInRoomChannels = readString(root, "kk_recommend_auto_in_room_channel", "");
            recommendRegisterTime = root.optLong("kk_recommend_register_time", 1676390400000L);
            supportCointask = readInt(root, "kk_support_cointask", 0);

            //部分可空字段
            String misReporting = readString(root, "kk_unsupported_roomsource", "");
            // The key's text form is only an emptiness test; the elements are then read from the
            // JSON array itself.
            if (!TextUtils.isEmpty(misReporting)) {
                JSONArray jsonArray = root.optJSONArray("kk_unsupported_roomsource");
                unsupportedRoomSources = new int[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is unboxed from the Object that get returns, so the values must
                    // arrive as JSON integers.
                    unsupportedRoomSources[i] = (int) jsonArray.get(i);
                }

                // 重新设置开平房间
                OpenPlatformMagic.setPlatformIds(openPlatformIds);
            }

            //open platform ids
            String openPlatformIdsString = readString(root, "kk_open_platform_ids", "");
            // After this array is rebuilt it is passed to OpenPlatformMagic, so the static copy
            // matches this parse.
            if (!TextUtils.isEmpty(openPlatformIdsString)) {
                JSONArray jsonArray = root.optJSONArray("kk_open_platform_ids");
                openPlatformIds = new int[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    openPlatformIds[i] = (int) jsonArray.get(i);
                }

                // 重新设置开平房间
                OpenPlatformMagic.setPlatformIds(openPlatformIds);
            }

            //filtered family ids
            String strFilterFamilyId = readString(root, "kk_filter_family_id", "");
            if (!TextUtils.isEmpty(strFilterFamilyId)) {
                // The text check passed, so the key exists; getJSONArray throws if its value is
                // not an array, and that ends the parse.
                JSONArray familyArray = root.getJSONArray("kk_filter_family_id");
                filterFamilyIds = new long[familyArray.length()];
                for (int i = 0; i < familyArray.length(); i++) {
                    // Each element is read as a long, so ids outside the int range are stored too.
                    filterFamilyIds[i] = familyArray.getLong(i);
                }
            }

            tiyanIds = root.optString("kk_tiyan_ids", "79579237,8788667").split(",");

            // 官服使用官服礼物配置
            if (!ReleaseConfig.isPreRelease) {
                // When the key is absent, the default array text is used, so GiftDataManager
                // receives text in the same JSON-array form either way.
                giftCataIdList = readString(root, "kk_gift_cata_id_list", "[-1,0,11,6,9,10,12,13]");
            } else {  // 内网使用内网礼物配置
                // On pre-release builds the server key is ignored and one of two fixed lists is
                // chosen by isStatEnabled.
                if (ReleaseConfig.isStatEnabled) {  // stat
                    giftCataIdList = "[-1,0,160,6,320,10,280,242]";
                } else {    // test
                    giftCataIdList = "[-1,0,82,6,105,10,81,80]";
                }

            }
            GiftDataManager.getInstance().parseConfig(giftCataIdList);

            // web url
            webUrl = readString(root, "kk_web_url", null);
            aresUrl = readString(root, "kk_ares_url", "");

            // 特定手机无法显示
            JSONArray jsonArray = root.optJSONArray("kk_vivo_bug_phone");
            // The static phone list is cleared and refilled only when a non-empty array arrives,
            // so an absent key keeps the previous list.
            if (null != jsonArray && jsonArray.length() != 0) {
                FixAndroidBugUtil.vivoBugPhones.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String id = (String) jsonArray.get(i);
                    FixAndroidBugUtil.vivoBugPhones.add(id);
                }
            }
            // Falls back to the current static value, so an absent key leaves it unchanged.
            FixAndroidBugUtil.vivoBugHeight = root.optString("kk_vivo_bug_height", FixAndroidBugUtil.vivoBugHeight);

            // Unlike the phone list, this static text is overwritten with an empty string when the
            // key is absent.
            HttpTaskManager.scriptText = root.optString("kk_http_refuse", "");

            // resetDefaults has already set testChannels to null, so it stays null unless the
            // array is present.
            JSONArray jsonArray3 = root.optJSONArray("kk_test_channel");
            if (null != jsonArray3) {
                testChannels = new String[jsonArray3.length()];
                for (int i = 0; i < jsonArray3.length(); i++) {
                    testChannels[i] = (String) jsonArray3.get(i);
                }
            }

            String script = root.optString("kk_skip_loading");
            // skipLoading is evaluated only for a non-empty script; otherwise it keeps its
            // previous value, because resetDefaults does not reset it.
            if (!TextUtils.isEmpty(script)) {
                skipLoading = KKScript.newBoolParser(script).evaluate();
            }

            Log.logNetwork("xyz", "skip loading " + skipLoading);

            // optLong and optString give 0 and an empty string when these keys are absent.
            redPacketStart = root.optLong("kk_redpacket_start");
            redPacketEnd = root.optLong("kk_redpacket_end");
            redPacketMsg = root.optString("kk_redpacket_msg");

            shortVideoConfig = root.optString("kk_shortvideo_config");

            // The boolean script is evaluated on every parse, using the built-in script text when
            // the key is absent.
            hideDynamic = new KKScript.KKScriptBoolParser(root.optString("kk_hide_dynamic", "$channel==221")).evaluate();

            msgConfigDefault = root.optInt("kk_msg_config_default", 0);

            dreamshopPopText = root.optString("kk_dreamshop_pop_text", context.getString(R.string.kkcommon_text_dreamshop_pop));

            testMagicKey = root.optString("kk_test_magic_key");

            channelTop = root.optInt("kk_channel_top");

            fillUpChannel = root.optInt("kk_fill_up_channel", 1156);

            maxCachedDuration = root.optInt("max_cached_duration", 2500);

            engineCollectInterval = root.optInt("engine_collect_interval", engineCollectInterval);

            JSONArray giftArray = root.optJSONArray("kk_expire_system_message_gift");

            // Replaced only by a non-empty array; otherwise the list from an earlier parse, or
            // null, remains.
            if (null != giftArray && giftArray.length() > 0) {
                expireSystemMessageGifts = new ArrayList<>();
                for (int i = 0; i < giftArray.length(); i++) {
                    expireSystemMessageGifts.add(giftArray.getInt(i));
                }
            }

            // These titles feed both randomShareTitle and randomShareSubTitle. An absent or empty
            // array leaves the earlier titles in place.
            JSONArray shareSubArray = root.optJSONArray("kk_share_sub_titles");
            if (null != shareSubArray && shareSubArray.length() > 0) {
                int length = shareSubArray.length();
                shareSubTitles = new String[length];
                for (int i = 0; i < length; i++) {
                    shareSubTitles[i] = (String) shareSubArray.get(i);
                }
            }
            // Same keep-unless-present rule as the subtitles, with each id read as a long.
            JSONArray lightGiftArray = root.optJSONArray("kk_special_light_gift_ids");
            if (null != lightGiftArray && lightGiftArray.length() > 0) {
                int length = lightGiftArray.length();
                specialLightGiftIds = new long[length];
                for (int i = 0; i < length; i++) {
                    specialLightGiftIds[i] = lightGiftArray.getLong(i);
                }
            }
            String conf = root.optString("kk_msg_config");

            // Expects exactly three comma-separated integers. For example, "2,10,3" sets interval
            // 2, count 10 and valid day 3.
            if (!TextUtils.isEmpty(conf)) {
                String[] configs = conf.split(",");
                // split drops trailing empty strings, so "2,10," has length 2 and is ignored
                // whole, leaving the defaults.
                if (configs != null && configs.length == 3) {
                    try {
                        // The three assignments run in order, so "2,x,3" sets the interval to 2,
                        // then fails, leaving the count and valid day at their defaults.
                        msgFilterInterval = Integer.parseInt(configs[0]);
                        msgCountPerInterval = Integer.parseInt(configs[1]);
                        msgFilterValidDay = Integer.parseInt(configs[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Falls back to the current value, which resetDefaults has set to 3.
            msgFilterLevel = root.optInt("kk_msg_level_config", msgFilterLevel);
            Log.logTaskMessage("msgconfig", "chatview msgFilterInterval=" + msgFilterInterval + "，msgCountPerInterval=" + msgCountPerInterval + "，msgFilterValidDay=" + msgFilterValidDay + "，msgFilterLevel=" + msgFilterLevel);
            loginBgVideo = root.optString("kk_loginBgVideo_6.9.9");
            friendDefaultTab = readInt(root, "kk_friend_default_tab", 0);
            avatarModifyGuide = readLong(root, "kk_avatar_modify_guide", 0L);

            socialRegisterTime = readLong(root, "kk_social_register_time", 0L);

            richLevelLimit = readInt(root, "kk_rich_level_limit", 0);
            hotColumnId = readInt(root, "kk_hot_column_id", 0);
            welfareStatus = readInt(root, "kk_welfare_status", 0);
            // True only for the exact value 1; 0, 2 or an absent key all give false.
            mobileJiFen = readInt(root, "kk_mobile_jifen", 0) == 1;
            actorEntrySwitch = readInt(root, "kk_actor_entry_switch", 0);
            cachedSwitch = readInt(root, "kk_home_tab_cached_switch", 0);
            cachedFlag = readInt(root, "kk_home_tab_cached_flag", 0);
            // These arrays can each be null independently, and nothing here checks that their
            // lengths match.
            tabLabels = readStringArray(root, "kk_home_tab_labels");
            tabNames = readStringArray(root, "kk_home_tab_names");
            tabConditions = readStringArray(root, "kk_home_tab_conditions");

            //渠道id
            String social_channels_ids = readString(root, "kk_social_channel_id", "[108,109,110,71460,71461,71462,71463,71464,71465,71466,71467,71468,71469,71470,71471,71472,71473,71474,71475,71476,71477,71478,71479,71512,71513,71514,71515,71516,71518,71519,71521,71522]");
            // A present empty string returns "" rather than the default, so this check then keeps
            // the ids from an earlier parse.
            if (!TextUtils.isEmpty(social_channels_ids)) {
                // The text is reparsed as a JSON array; an array value reaches here as its JSON
                // text through readString's coercion.
                JSONArray arr = new JSONArray(social_channels_ids);
                socialChannelIds = new Integer[arr.length()];
                for (int i = 0; i < arr.length(); i++) {
                    socialChannelIds[i] = (int) arr.get(i);
                }
            }

        } catch (JSONException e) {
            // A JSONException stops the parse at that key. Fields read before it keep their new
            // values, and the rest keep what resetDefaults or an earlier parse left.
            e.printStackTrace();
        }
    }

    /** An absent key or a value that is not an array gives null. */
    private String[] readStringArray(JSONObject jsonObject, String key) throws JSONException {
        // Returns null when the key is absent or its value is not an array.
        JSONArray array = jsonObject.optJSONArray(key);
        if (array == null) {
            return null;
        }
        String[] values = new String[array.length()];
        for (int i = 0; i < values.length; i++) {
            // getString coerces non-string elements, so a number 5 in the array becomes "5".
            values[i] = array.getString(i);
        }
        return values;
    }

    private int richLevelLimit;
    public int hotColumnId;
    private int welfareStatus;
    private boolean mobileJiFen;
    private int actorEntrySwitch;
    private int cachedSwitch;
    private int cachedFlag;
    private String[] tabLabels;
    private String[] tabNames;
    private String[] tabConditions;

    /** The rich level a user must exceed to publish a dynamic. */
    public int getRichLevelLimit() {
        return richLevelLimit;
    }

    /** 1 shows the welfare entry. */
    public int getStatus() {
        return welfareStatus;
    }

    public boolean isMobileJiFenEnabled() {
        return mobileJiFen;
    }

    public int getActorEntrySwitch() {
        return actorEntrySwitch;
    }

    public int getCachedSwitch() {
        return cachedSwitch;
    }

    public int getCachedFlag() {
        return cachedFlag;
    }

    public String[] getTabLabels() {
        return tabLabels;
    }

    public String[] getTabNames() {
        return tabNames;
    }

    /** Each entry is "script,channelId": the tab shows when the script passes. */
    public String[] getTabConditions() {
        return tabConditions;
    }

    // whether bit inx of the switch mask is set
    public boolean hasSwitch(int inx) {
        // Shifts the wanted bit down to position 0. For example, with switchBits 8200 (bits 13 and
        // 3), index 13 gives 1 and so true, while index 4 gives 512 & 1 = 0 and so false. Java
        // masks a long shift count to six bits, so index 64 acts like 0.
        return ((switchBits >> inx) & 1) == 1;
    }

    /**
     * Set by applySwitches and also assigned directly in parseConfig's call argument; the mask is
     * public, so other code can change it without updating the cached flags.
     */
    public long switchBits;

    public int getAddComment() {
        return addComment;
    }

    public int getFestivalSkinVersion() {
        return this.festivalSkinVersion;
    }

    public int getDefaultTabChannel() {
        return this.defaultTabChannel;
    }

    public int getDefaultTabCityPosition() {
        return this.defaultTabCityPosition;
    }

    public String[] getTestChannels() {
        return testChannels;
    }

    public int getShowPostDynamicEntrance() {
        return this.showPostDynamicEntrance;
    }

    /**
     * Only the fields listed here go back to defaults. Arrays and values parsed only when present,
     * such as socialChannelIds, shareSubTitles and skipLoading, keep their earlier state.
     */
    private void resetDefaults(Context context) {
        showFirstCharge = false;
        showConvention = true;
        shareText = context.getString(R.string.kkcommon_share_text);
        shareTitleDefault = context.getString(R.string.kkcommon_share_title);
        // Both the default title and the default subtitle come from the same string resource.
        shareSubTitleDefault = context.getString(R.string.kkcommon_share_title);
        shareAppTitle = context.getString(R.string.kkcommon_share_app_title);
        shareAppUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=com.galmeto.meshow&g_f=991663";
        daysShowBind = 7;
        // Sets 0 here, while the field initializer is -1; parseConfig then keeps 0 when
        // kk_default_tab_channel is absent.
        defaultTabChannel = 0;
        defaultTabCityPosition = 5;
        defaultTabDay = 7;
        recommendChannels = "";
        autoInRoomChannels = "";
        testChannels = null;
        supportCointask = 0;
        showRedPacket = false;
        showCoco = false;
        grayAppHomeOnly = false;
        webUrl = null;
        gameH5Url = null;
        preResUrl = "https://res.example/live";
        festivalSkinVersion = 0;
        msgFilterInterval = 1;
        msgCountPerInterval = 5;
        msgFilterValidDay = 1;
        msgFilterLevel = 3;
        msgConfigDefault = 0;
        dreamshopPopText = context.getString(R.string.kkcommon_text_dreamshop_pop);
        rechargeTime = 30 * 1000;
        giftRechargeTime = 15 * 1000;
        engineCollectInterval = 120000;
    }

    private boolean showHoriDanMu;

    /**
     * A new Random is drawn on each call, so repeated calls can return different titles. Without
     * subtitles it returns the default title.
     */
    public String randomShareTitle() {
        if (shareSubTitles != null && shareSubTitles.length > 0) {
            Random random = new Random();
            return shareSubTitles[random.nextInt(shareSubTitles.length)];
        }
        return shareTitleDefault;
    }

    /**
     * Draws independently from the same array as randomShareTitle, so a title and subtitle pair
     * may coincide.
     */
    public String randomShareSubTitle() {
        if (shareSubTitles != null && shareSubTitles.length > 0) {
            Random random = new Random();
            return shareSubTitles[random.nextInt(shareSubTitles.length)];
        }
        return shareSubTitleDefault;
    }

    /**
     * Leaves every field at its initializer and splashManager null until parseConfig or the fields
     * are set by callers.
     */
    public MeshowAppConfig() {
    }

    public MeshowAppConfig(Context context) {
        // When there is no usable cache directory the constructor returns here, skipping both the
        // defaults and the SplashManager creation.
        if (context.getCacheDir() == null || context.getCacheDir().getPath() == null) {
            return;
        }

        // The cached configuration is expected as a text file directly under the cache directory.
        String configPath = context.getCacheDir().getPath() + "/meshow_config.txt";
        File file = new File(configPath);
        // parseConfig accepts null, so if reading the file yields null the result is still the
        // defaults.
        if (file.exists()) {
            //read data from last cache file
            String cacheStr = MeshowAppConfigLoader.readFile(file);
            parseConfig(context, cacheStr);
        } else {
            //set the default
            resetDefaults(context);
        }

        // Created after parsing so that the splash methods work for any instance built through
        // this constructor.
        if (this.splashManager == null) {
            this.splashManager = new SplashManager(new SplashManager.SplashUrlSpImpl() {
            });
        }

    }
}
