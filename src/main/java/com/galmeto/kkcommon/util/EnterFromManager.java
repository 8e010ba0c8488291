/*
 * Builds dotted source-tag strings. Each FromItem constant fills in its template by putting the
 * app version code in place of "version", appends a suffix when one is set, and can pass the
 * result through a weakly held callback. Static tables hold one title under key 16 and a list of
 * CaseEntry pattern-label pairs, whose labels are read from string resources when the class is
 * initialized.
 */
package com.galmeto.kkcommon.util;

import android.text.TextUtils;
import android.util.SparseArray;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.callbacks.TCallback1;
import com.galmeto.kkcommon.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class EnterFromManager {
    /**
     * Filled once by the static block; the labels are read from resources at that moment, not on
     * each use.
     */
    static ArrayList<CaseEntry> caseEntries = new ArrayList<>();
    public static SparseArray<String> titles = new SparseArray<>();
    static String baseSuffix = "";

    static {
        titles.put(16, "推荐");

        // Each pattern is a substring of the values some FromItem produces; for example, IM yields
        // kktv.<code>.kktv.im, which contains .kktv.im.
        addCaseEntries(R.string.enter_from_im, ".kktv.im");
        addCaseEntries(R.string.enter_from_dynamic, ".Dynamic.");
        addCaseEntries(R.string.enter_from_h5, ".H5");
        addCaseEntries(R.string.enter_from_bulletin, ".Message.Bulletin");
    }


    /**
     * Adds one CaseEntry per pattern, all sharing the label for titleId; null or empty varargs add
     * nothing.
     */
    static void addCaseEntries(int titleId, String... pats) {
        if (pats != null && pats.length > 0) {
            for (int i = 0; i < pats.length; i++) {
                caseEntries.add(new CaseEntry(pats[i], ResourceUtil.getStringById(titleId)));
            }
        }
    }


    public static void recordFrom(int userId, String from) {
    }

    public enum FromItem {
        Search_Result("kktv.version.Search"),//搜索
        Search_Result_Rec("kktv.version.Search.Rec"),//推荐
        Search_Hot("kktv.version.Search.Hot"),//热门搜索
        Search_Like("kktv.version.Search.Like"),//可能喜欢的人
        Friend_Main("kktv.version.Friend.Main"),//关注
        Friend_Friend("kktv.version.Friend.Friend"),//关注.好友
        IM("kktv.version.kktv.im"),//私信
        H5("kktv.version.H5"),//H5
        Home_Rank_Star("kktv.version.Rank.Star"),//首页明星
        Home_Audio_Rank_Star("kktv.version.Audio.Rank.Star"),//首页明星
        Home_Rank_Rich("kktv.version.Rank.Rich"),//首页富豪
        Home_Rank_Newer("kktv.version.Rank.Newer"),//首页新秀
        Home_Rank_Gift("kktv.version.Rank.Gift"),//首页礼物榜
        Home_Rank_Hour("kktv.version.Rank.Hour"),//首页时时榜
        Home_Audio_Rank_Hour("kktv.version.Audio.Rank.Hour"),//首页时时榜
        Home_Party_Rank_Hour("kktv.version.Party.Rank.Hour"),//首页动态时时榜
        Home_Rank_Hot("kktv.version.Rank.Hot"),//首页人气榜
        Home_Channel("kktv.version.Channel.$channel"),//首页频道聚合
        Home_On_Mic("kktv.version.Room.Mic"),//房间-上麦
        Home_Banner_H5("kktv.version.$channel.Banner.H5"),//首页-Banner H5
        Home_Floating("kktv.version.Floating.LiveDynamic"),//首页-悬浮日历
        Message_Sys("kktv.version.Message.Sys"),//消息-系统 消息tab
        Message_Blulletin("kktv.version.Message.Bulletin"),//消息-公告 消息tab
        Dynamic_Video("kktv.version.Dynamic.Video"),//动态-视频
        Dynamic_Video_Spec("kktv.version.Dynamic.Video.Spec"),//动态-视频详情
        Dynamic_Hall("kktv.version.Dynamic.Hall"),//动态-广场
        Dynamic_Hall_Comment("kktv.version.Dynamic.Hall.Comment"),//动态-广场评论
        Dynamic_Hall_Topic("kktv.version.Dynamic.Hall.Topic"),//动态-广场-话题
        Dynamic_Spec("kktv.version.Dynamic.Spec"),//动态-详情
        Dynamic_Date("kktv.version.LiaoLiao"),//动态-交友
        My_History("kktv.version.My.History"),//我的-足迹
        My_Manager("kktv.version.My.Manager"),//我的-房管
        My_Guard("kktv.version.My.Guard"),//我的-守护
        File("kktv.version.File"),//主播个人资料
        File_Follow("kktv.version.File.Follow"),//主播个人资料-关注
        File_Fans("kktv.version.File.Fans"),//主播个人资料-粉丝
        Room_Runway("kktv.version.Room.Runway"),//房间-机台
        Room_Break_News("kktv.version.Room.Break.News"),//房间-爆房
        Room_Back_Play("kktv.version.BackPlay"),//房间-录播
        Room_EndLive_Rec("kktv.version.Room.EndLive.Rec"),//房间-下播推荐
        Room_Slide("kktv.version.Room.Slide"),//房间-滑动推荐
        Room_List("kktv.version.Room.List"),//房间-房间列表
        Room_Turn_Mic("kktv.version.Room.MicFollow"),//房间-轮麦头像牌
        Room_System_Msg("kktv.version.Room.SysMsg"),//房间-系统公告
        Room_Horn("kktv.version.Room.NoticeHorn"),//房间-喊话
        Room_BONUS_Horn("kktv.version.Room.RedHorn"),//房间-红包喊话
        Room_BONUS("kktv.version.Room.AllEnvelop"),//房间-拆红包
        App_Rec("kktv.version.Push.App"),//推送-app推荐
        System_Rec("kktv.version.Push.System"),//推送-系统消息
        Scheme("kktv.version.scheme"),//外跳启动逻辑
        Loading_Acvitivy("kktv.version.Loading.Activity"),//闪屏页广告
        Verify_Phone("kktv.version.VerifyPhone");//人证(手机)认证


        /**
         * Enum constants are singletons, so template, suffix, resolvedValue and the callback are
         * shared by every caller of the same constant.
         */
        String template;
        String suffix;
        private String resolvedValue;//最终value；
        /**
         * Held weakly, so the callback can be garbage collected once nothing else references it.
         */
        WeakReference<TCallback1<String, String>> callbackRef;

        FromItem(String template) {
            this.template = template;
        }

        /**
         * Replaces resolvedValue with whatever the callback returns for it; the raw TCallback1
         * type is why the result needs a cast.
         */
        private void applyResult(TCallback1 callback) {
            resolvedValue = (String) callback.apply(resolvedValue);
        }


        /**
         * Replaces any earlier callback for this constant, which affects later getValue calls from
         * anywhere; returns this for chaining, as in Search_Hot.setCallback(cb).getValue().
         */
        public FromItem setCallback(TCallback1<String, String> callback) {
            this.callbackRef = new WeakReference<>(callback);
            return this;
        }

        /**
         * Rebuilt from template on every call, so earlier callback results never pile up. With
         * version code 120, Search_Hot gives kktv.120.Search.Hot before suffix and callback, and
         * placeholders such as $channel are left as they are.
         */
        public String getValue() {
            resolvedValue = template.replace("version", Util.getVersionCode() + "");
            if (!TextUtils.isEmpty(suffix)) {
                resolvedValue += suffix;
            }
            // The callback runs last, on the string that already includes the suffix.
            KKNullCheck.ifRefNotNull(callbackRef, this::applyResult);
            return resolvedValue;
        }
    }

    /**
     * Plain pattern-label pair with public, mutable fields.
     */
    public static class CaseEntry {
        public String pattern;
        public String label;

        public CaseEntry(String pat, String l) {
            pattern = pat;
            label = l;
        }
    }
}
