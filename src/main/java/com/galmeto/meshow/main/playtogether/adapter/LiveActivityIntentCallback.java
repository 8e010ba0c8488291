package com.galmeto.meshow.main.playtogether.adapter;

import android.content.Intent;

import com.galmeto.kkcommon.struct.ActivityInfo;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin Function1 that passes the captured ActivityInfo and the received Intent on to a static
 * helper.
 */
public final class LiveActivityIntentCallback implements Function1 {
    public final ActivityInfo $info;

    public LiveActivityIntentCallback(ActivityInfo info) {
        this.$info = info;
    }

    @Override
    public final Object invoke(Object intent) {
        AudioLiveAdapter$4.access$4600(this.$info, (Intent) intent);
        return null;
    }
}
