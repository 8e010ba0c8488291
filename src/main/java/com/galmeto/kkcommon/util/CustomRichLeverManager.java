/*
 * Singleton that fetches a level table over HTTP through the task manager and answers per-user
 * lookups from it. Construction starts one load, and getInstance starts another whenever the table
 * is still null. Until a successful response arrives, lookups return null.
 */
package com.galmeto.kkcommon.util;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.reqtask.CustomRichNameReq;

import java.util.List;

public class CustomRichLeverManager {
    LvItem levelItem;

    static CustomRichLeverManager instance;

    public static CustomRichLeverManager getInstance() {
        if (instance == null) {
            // The holder class creates its instance on first use, so this path runs the
            // constructor at most once.
            instance = Builder.instance;
        }
        if (instance.levelItem == null) {
            instance.loadLevels();
        }
        return instance;
    }

    private void parseLevelItem(ObjectValueParser<LvItem> parser) throws Exception {
        // A failed response leaves levelItem null, so the next getInstance call requests again.
        if (parser.isSuccess()) {
            levelItem = parser.getValue();
        }
    }

    private void loadLevels() {
        HttpTaskManager.getInstance().enqueueTask(new CustomRichNameReq(parser -> parseLevelItem(parser)));
    }

    public RichInfo getRichInfo(long userId, int lvExp) {
        // Example: with level 10, lvExp 9 returns null, while lvExp 10 goes on to find the entry
        // whose userId matches.
        if (levelItem == null || lvExp < levelItem.level) {
            return null;
        }

        for (int i = 0, size = levelItem.userLevelList.size(); i < size; i++) {
            final RichInfo item = levelItem.userLevelList.get(i);
            if (userId == item.userId) {
                return item;
            }
        }

        return null;
    }


    @Keep
    public static class RichInfo {
        public long userId;
        public String appIcon;
        public String levelName;
    }

    @Keep
    public static class LvItem {
        public int level;
        public String pathPrefix;
        public List<RichInfo> userLevelList;
    }

    private CustomRichLeverManager() {
        loadLevels();
    }

    static class Builder {
        static CustomRichLeverManager instance = new CustomRichLeverManager();
    }
}
