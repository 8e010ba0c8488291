/*
 * Read-only view of player options in private shared preferences. Each getter reads its key on
 * every call with a fixed default, so a changed preference applies on the next read.
 */
package com.galmeto.kkcommon.ijkplayer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player options, kept in the "ijk_settings" preferences; unset options take the defaults
 * below (ijk player, surface rendering, software decoding).
 */
public class IjkSettings {
    private final SharedPreferences prefs;

    public IjkSettings(Context context) {
        prefs = context.getSharedPreferences("ijk_settings", Context.MODE_PRIVATE);
    }

    /**
     * 1 is the system player; any other value the ijk player.
     */
    public int getPlayerType() {
        // An unset value reads 0, which selects the ijk player.
        return prefs.getInt("player_type", 0);
    }

    public boolean isBackgroundPlayEnabled() {
        return prefs.getBoolean("background_play", false);
    }

    public boolean isSurfaceRenderEnabled() {
        // Surface rendering is the only render option that is on by default; texture and default
        // rendering are off unless set.
        return prefs.getBoolean("surface_render", true);
    }

    public boolean isTextureRenderEnabled() {
        return prefs.getBoolean("texture_render", false);
    }

    public boolean isDefaultRenderEnabled() {
        return prefs.getBoolean("default_render", false);
    }

    public boolean isHardwareDecodeEnabled() {
        return prefs.getBoolean("hardware_decode", false);
    }

    public boolean isAutoRotateEnabled() {
        return prefs.getBoolean("auto_rotate", false);
    }

    public boolean isOpenSlesEnabled() {
        return prefs.getBoolean("open_sles", false);
    }

    public String getOverlayFormat() {
        return prefs.getString("overlay_format", "");
    }

    public boolean usesTextureProxy() {
        return prefs.getBoolean("texture_proxy", false);
    }
}
