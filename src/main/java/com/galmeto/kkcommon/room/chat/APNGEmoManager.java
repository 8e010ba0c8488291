/*
 * Builds, per instance, a regular expression that matches emoticon tokens of the form [x_name],
 * one alternative for each file listed in the asset folder kktv/new_emo. There are two lazily
 * created instances, one flagged primary and one not. Both read the same folder, and the flag is
 * only stored. The constructor runs init exactly once, so the pattern stays fixed for the life of
 * the instance.
 */
package com.galmeto.kkcommon.room.chat;

import android.content.Context;

import com.galmeto.kkcommon.util.Log;

import java.util.regex.Pattern;

public class APNGEmoManager {
    private static APNGEmoManager instance;
    private static APNGEmoManager fallbackInstance;
    private final String tag = "APNGEmoManager";
    private Context context;
    private boolean primary;
    private String assetDir;
    private Pattern pattern;

    private APNGEmoManager(Context context, boolean primary) {
        // Keeps the application context rather than the caller's, so an instance held in a static
        // field does not hold an activity.
        this.context = context.getApplicationContext();
        this.assetDir = "kktv/new_emo";
        this.primary = primary;
        init();
    }


    public static APNGEmoManager getInstance(Context context) {
        if (instance == null) {
            instance = new APNGEmoManager(context, true);
        }
        return instance;
    }

    public static APNGEmoManager getFallbackInstance(Context context) {
        if (fallbackInstance == null) {
            fallbackInstance = new APNGEmoManager(context, false);
        }
        return fallbackInstance;
    }

    // Builds one alternation pattern matching every emoticon file in the asset folder
    private void init() {
        Log.logInfo(tag, "init");
        String[] list = null;
        try {
            list = context.getResources().getAssets().list(assetDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If listing throws or the folder is empty, pattern stays null, and any code that uses it
        // must allow for that.
        if (list == null || list.length == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (String name : list) {
            sb.append(toPatternPart(name) + "|");
        }
        // Swaps the trailing '|' for ')'. For files a.png and b.png the result is
        // (\[x_a\]|\[x_b\]).
        sb.replace(sb.length() - 1, sb.length(), ")");
        pattern = Pattern.compile(sb.toString());
    }

    public String toPatternPart(String fileName) {
        if (fileName == null) {
            return null;
        }
        // Removes every ".png" in the name, not only a suffix, and escapes the brackets. For
        // example, smile.png becomes \[x_smile\].
        return "\\[x_" + fileName.replace(".png", "") + "\\]";
    }

    static class EmoBag {

    }
}
