/*
 * Holds the app-wide MeshowAppConfig in a lazily created singleton. init builds a config from the
 * Context and then starts the animation config fetch; onConfigLoaded later replaces the held
 * config with a loaded one.
 */
package com.galmeto.kkcommon.cfg;

import android.content.Context;

public class AppConfig implements MeshowAppConfigLoader.ConfigLoadListener {
    static AppConfig instance;

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null)
                    instance = new AppConfig();
            }
        }
        return instance;
    }

    public static void init(Context context) {
        AppConfig thiz = getInstance();

        thiz.config = new MeshowAppConfig(context);

        AnimationConfigs.fetchConfig();
    }

    @Override
    public void onConfigLoaded(MeshowAppConfig loadedConfig) {
        config = loadedConfig;
    }

    /**
     * Null until init or onConfigLoaded sets it.
     */
    public MeshowAppConfig config;

    public MeshowAppConfig getConfig() {
        return config;
    }

}
