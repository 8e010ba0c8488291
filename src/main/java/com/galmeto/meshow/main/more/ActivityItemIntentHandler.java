/*
 * Kotlin Function1 callback that casts its argument to an Intent, passes it with the held activity
 * list item to ActivityListAdapter.putShareExtras, and returns null.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;

import com.galmeto.kkcommon.struct.ActivityBean;

import kotlin.jvm.functions.Function1;

public final class ActivityItemIntentHandler implements Function1 {
    public final ActivityBean.ActivityListBean activityBean;

    public ActivityItemIntentHandler(ActivityBean.ActivityListBean activityBean) {
        this.activityBean = activityBean;
    }

    @Override
    public final Object invoke(Object intent) {
        ActivityListAdapter.putShareExtras(this.activityBean, (Intent) intent);
        return null;
    }
}
