/*
 * Wraps an ActivityInfo as a Kotlin one-argument function, so invoking it with an Intent hands
 * both to BaseHomeSonFragment.ActivityInfoHandler.handleIntent.
 */
package com.galmeto.meshow.main.homeFrag;

import android.content.Intent;

import com.galmeto.kkcommon.struct.ActivityInfo;

import kotlin.jvm.functions.Function1;

public final class ActivityInfoIntentFunction implements Function1 {
    public final ActivityInfo activityInfo;

    public ActivityInfoIntentFunction(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    @Override
    public final Object invoke(Object intent) {
        // The argument is cast to Intent, so a call with any other type throws ClassCastException.
        BaseHomeSonFragment.ActivityInfoHandler.handleIntent(this.activityInfo, (Intent) intent);
        return null;
    }
}
