/*
 * Caches splash-screen roots as JSON in shared preferences under key_app_splash_roots, restoring
 * them in the constructor and replacing them in saveSplashRoots. It also keeps a per-user count of
 * birthday splash shows in the same preferences. SplashRoot, SplashNode and TextItem are Gson
 * models with public fields, marked @Keep so shrinking leaves the field names that the JSON maps
 * to.
 */
package com.galmeto.kkcommon.cfg;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;
import com.galmeto.kkcommon.KKSpUtil;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SplashManager implements ISplash {

    private List<SplashRoot> splashRoots;
    private int retryCount = 0;

    private final SplashUrlSpImpl urlSp;

    public SplashManager(SplashUrlSpImpl sp) {
        this.urlSp = sp;
        try {
            // An empty string means nothing was saved, leaving splashRoots null; a parse error is
            // only logged and also leaves it null.
            String splashRootJson = KKSpUtil.getSp().getString("key_app_splash_roots", "");
            if (!TextUtils.isEmpty(splashRootJson)) {
                // The anonymous TypeToken subclass keeps the generic List<SplashRoot> type for
                // Gson, which a plain class literal would lose.
                this.splashRoots = GsonUtil.fromJsonType(splashRootJson, new TypeToken<List<SplashRoot>>() {
                }.getType());
            }
        } catch (Exception e) {
            Log.logTaskMessage("hsw", e.toString());
        }
    }

    /**
     * Reads, increments and writes back under a key per user; for example, user 42 goes from
     * key_birthday_show_times_42 = 0 to 1.
     */
    public void addBirthDayShowTimes(long userId) {
        int showTimes = getBirthDayShowTimes(userId);
        showTimes++;
        KKSpUtil.getSp().putInt("key_birthday_show_times_" + userId, showTimes);
        Log.logInfo("lzy", "SplashManager---addBirthDayShowTimes---showTimes:" + showTimes);
    }

    public int getBirthDayShowTimes(long userId) {
        // A user with no stored count reads as 0.
        int showTimes = KKSpUtil.getSp().getInt("key_birthday_show_times_" + userId, 0);
        Log.logInfo("lzy", "SplashManager---getBirthDayShowTimes---showTimes:" + showTimes);
        return showTimes;
    }

    public void saveSplashRoots(List<SplashRoot> splashRoots) {
        // A null or empty list is ignored, so the previously cached roots stay both in memory and
        // in preferences.
        if (splashRoots != null && splashRoots.size() > 0) {
            this.splashRoots = splashRoots;
            String rootJson = GsonUtil.toJson(splashRoots);
            KKSpUtil.getSp().putString("key_app_splash_roots", rootJson);
        }
    }

    public SplashNode getSplashNode() {

        return findSplashNode(false);
    }

    public SplashNode getBirthdaySplashNode() {
        return findSplashNode(true);
    }

    public SplashNode findSplashNode(boolean birthday) {
        return null;
    }

    @Keep
    public static class SplashRoot {
        public long splashStart;  //开始时间
        public long splashEnd;    //结束时间
        public SplashNode splashNode; // 开屏节点
        public SplashNode splashVideo; // 开屏视频节点
        public List<SplashNode> splashUrlList;

        @Override
        public String toString() {
            return "SplashNode{" +
                    "splashStart=" + splashStart +
                    ", splashEnd=" + splashEnd +
                    ", splashNode=" + splashNode +
                    '}';
        }

    }

    @Keep
    public static class SplashNode {

        public static final int TYPE_ACTIVITY = 1;
        public static final int TYPE_BIRTHDAY = 2;

        public static final int PIC = 1;
        public static final int VIDEO = 2;

        public String splashUrl;              //开屏连接
        public String splashClickButton;      //按钮
        public String splashJumpUrl;          //跳转连接
        public String splashJumpTitle;        //跳转标题
        public int splashBusinessType = 1;       //业务类型
        /**
         * Uses the same numbers as PIC and VIDEO; type defaults to TYPE_ACTIVITY, and
         * TYPE_BIRTHDAY is its other constant.
         */
        public int splashType;                //开屏图片类型1-图片, 2-视频
        public int splashStartNums;          //第几次启动时展示
        public int type = TYPE_ACTIVITY;
        public int gender;


        // 生日专用
        public String portrait;
        public long splashStart;
        public long splashEnd;
        public ArrayList<TextItem> textList;


    }

    @Keep
    public static class TextItem {
        public String text;
        public String textColor;
        public int textSize;
    }


    public interface SplashUrlSpImpl {
    }

    /**
     * Gson type tokens for ArrayList<SplashRoot>; subclassing keeps the element type available at
     * runtime.
     */
    static class SplashRootListToken extends TypeToken<ArrayList<SplashManager.SplashRoot>> {
    }

    /**
     * Same type token as SplashRootListToken, kept as its own class.
     */
    static class SecondSplashRootListToken extends TypeToken<ArrayList<SplashManager.SplashRoot>> {
    }
}
