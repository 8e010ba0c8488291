package com.galmeto.meshow.main.homeFrag.v;

import android.content.Intent;

import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.meshow.main.homeFrag.BaseHomeSonFragment;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin function wrapper that passes the given Intent, together with the stored activity info, to
 * BaseHomeSonFragment.ActivityInfoHandler, and always returns null.
 */
public final class ActivityInfoAction implements Function1 {
    public final ActivityInfo activityInfo;

    public ActivityInfoAction(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    @Override
    public final Object invoke(Object obj) {
        BaseHomeSonFragment.ActivityInfoHandler.handleIntent(this.activityInfo, (Intent) obj);
        return null;
    }
}
