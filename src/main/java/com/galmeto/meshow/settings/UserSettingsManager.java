/*
 * Lazily creates one process-wide instance over the "user_settings" preferences and stores the
 * user id under "user_id".
 */
package com.galmeto.meshow.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept for the signed-in user of the older login screens: the id of that user.
 */
public class UserSettingsManager {

    private static UserSettingsManager instance;

    private final SharedPreferences preferences;

    private UserSettingsManager(Context context) {
        preferences = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so concurrent first calls create a single instance; it keeps the application
     * context, so no activity is held.
     */
    public static synchronized UserSettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserSettingsManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setUserId(long userId) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        preferences.edit().putLong("user_id", userId).apply();
    }
}
