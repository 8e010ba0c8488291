/*
 * Keeps one process-wide set of animation resource addresses, fetched as JSON from a fixed address
 * and mirrored to a file in the object cache directory. fetchConfig enqueues a GetAnimationConfig
 * task whose AniParser decodes the body into an AniUrl with Gson. On success the callback swaps
 * the static cache and saves it, while the copy stored by an earlier fetch is read at once as the
 * current value.
 */
package com.galmeto.kkcommon.cfg;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Util;

import java.io.Serializable;

public class AnimationConfigs {

    /**
     * Starts as an empty AniUrl so readers see null fields, not a null object, before fetchConfig
     * runs.
     */
    private static AniUrl cachedUrl = new AniUrl();

    public static AniUrl getCachedUrl() {
        return cachedUrl == null ? new AniUrl() : cachedUrl;
    }

    public static void fetchConfig() {
        // A failed parse or a null decoded object leaves both the memory and file copies
        // untouched, so the last good set survives.
        HttpTaskManager.getInstance().enqueueTask(new GetAnimationConfig(parser -> {
            if (!parser.isSuccess())
                return;
            AniUrl anim = parser.parsedUrl;
            if (anim == null)
                return;
            cachedUrl = anim;
            saveToStorage(anim);
        }));

        // Enqueueing does not wait for the reply, so the file written by an earlier successful
        // fetch becomes the current value; when that read gives null, a blank AniUrl is used
        // instead.
        cachedUrl = loadFromStorage();
        if (cachedUrl == null)
            cachedUrl = new AniUrl();
    }

    private static AniUrl loadFromStorage() {
        // The file name is the class simple name, so save and load must use the same name; the
        // cast expects the file to hold an AniUrl.
        return (AniUrl) Util.readSerializableFromFile(Global.objCacheDir, AniUrl.class.getSimpleName());
    }

    private static void saveToStorage(AniUrl aniUrl) {
        Util.saveObjectToFile(aniUrl, Global.objCacheDir, AniUrl.class.getSimpleName());
    }

    public static class GetAnimationConfig extends HttpTask<AniParser> {
        public GetAnimationConfig(IHttpCallback<AniParser> callback) {
            super(callback);
        }

        @Override
        public AniParser createParser() {
            return new AniParser();
        }

        @Override
        public String buildUrl() {
            return "https://apk.liveshow.example/share/mobile/animations/config.json";
        }

        @Override
        public int getRequestType() {
            return 999900007;
        }

        @Override
        public boolean isDebugOnly() {
            return false;
        }
    }

    public static class AniParser extends Parser {
        public AniUrl parsedUrl;

        @Override
        public long parse(String result) {
            // An empty or null body returns -1 without touching parsedUrl.
            if (TextUtils.isEmpty(result))
                return -1L;
            try {
                final Gson gson = new Gson();
                // Gson matches JSON keys to AniUrl fields by their exact names, ignoring unknown
                // keys and leaving absent ones null. A body of the literal null yields a null
                // parsedUrl with result 0, which the fetch callback then discards.
                parsedUrl = gson.fromJson(result, AniUrl.class);
            } catch (Exception e) {
                return -1L;
            }
            return 0L;
        }

        @Override
        public boolean isSuccess() {
            // parse returns 0 for a decoded body and -1 for empty or malformed input.
            return getResultCode() == 0;
        }
    }

    @Keep
    public static class AniUrl implements Serializable {
        /**
         * Stored copies are read back with Java serialization, which rejects a stream written
         * under a different serialVersionUID.
         */
        private static final long serialVersionUID = 6L;
        // 通用进出场动效资源
        public String social_small_note_enter;
        public String social_small_note_enter_v2;
        public String social_small_note_enter_v3;

        // 手势场景说明
        public String social_small_note_gesture_guide;

        // 开场舞蹈
        public String social_small_note_home_guide_1;
        //步骤2文字动画
        public String social_small_note_home_guide_2;

        public String social_small_note_home_guide_2_v2;

        //步骤4气泡飘起
        public String social_small_note_send_note_bubble;
        //步骤5,车辆移动
        public String social_small_note_car_move;
        //步骤6,下班车辆
        public String social_small_note_car_circulation;
        //烟花齐发
        public String social_small_note_big;
        //背景图
        public String social_small_note_bg;

        //娱记招聘动画
        public String social_recreation_enger;
        //娱记招聘动画
        public String social_recreation_enger_v2;

        //pk连胜
        public String multi_pk_game_level;

        //pk开始
        public String pk_start;
        //pk胜利
        public String pk_win;
        //pk失败
        public String pk_fail;
        //pk平局
        public String pk_draw;

        //pk中贴纸效果中间线图
        public String pk_line_center;

        //月圆之夜玩法
        public String social_tarot_shuffle;

        //任务中心开启宝箱变光芒
        public String social_task_red_packet_open;
        //任务中心开启宝箱光芒
        public String social_task_red_packet_lighting;
        //任务中心开启宝箱光粒子
        public String social_task_red_packet_particle;
        //任务中心开启宝箱抖动
        public String social_task_red_packet;
        // 组队pk单人模式技能期间 背景
        public String single_pk_skill_bg;
        //组队pk单人模式技能期间彩化特效
        public String single_pk_skill_coloured;
        //组队pk单人模式mvp彩化特效
        public String single_pk_mvp_coloured;
        //骰子玩法动画
        public String lucky_play_dice;
        //中心展示图片
        public String lucky_play_line_center;
        //中心展示图片
        public String lucky_play_line_center_result;
        //转房攻略
        public String turn_room_svga;
        //礼物特效路径前缀
        public String emo_path_pref;

    }
}
