package com.galmeto.complib.applike;

/**
 * A component's start and stop hooks: onCreate registers its UI routers and services, onStop
 * removes them.
 */
public interface IAppLike {
    void onCreate();

    void onStop();
}
