/*
 * Copies the share title, content, image URL and page URL from the captured ActivityInfo into an
 * Intent as four share extras, and sets "inActivityFrom" to 0.
 */
package com.galmeto.meshow.main.playtogether.adapter;

import android.content.Intent;

import com.galmeto.kkcommon.struct.ActivityInfo;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin Function1 that puts the share extras of the captured ActivityInfo into the received
 * Intent.
 */
public final class LiveActivityIntentCallback implements Function1 {
    /**
     * Source of the share fields. It is read again on each invoke, so later changes to this object
     * show up in later intents.
     */
    public final ActivityInfo $info;

    public LiveActivityIntentCallback(ActivityInfo info) {
        this.$info = info;
    }

    /**
     * The argument is cast to Intent on every put, so passing anything else throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object intent) {
        ((Intent) intent).putExtra("com.galmeto.meshow.ActionWebview.shareTitle", $info.activityTITLE);
        ((Intent) intent).putExtra("com.galmeto.meshow.ActionWebview.shareContent", $info.shareContent);
        ((Intent) intent).putExtra("com.galmeto.meshow.ActionWebview.shareImageUrl", $info.shareImage);
        ((Intent) intent).putExtra("com.galmeto.meshow.ActionWebview.shareUrl", $info.shareUrl);
        ((Intent) intent).putExtra("inActivityFrom", 0);
        // The callback only mutates the intent it receives, so there is no meaningful result to
        // return.
        return null;
    }
}
