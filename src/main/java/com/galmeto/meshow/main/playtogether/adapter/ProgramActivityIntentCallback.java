/*
 * Wraps an ActivityInfo and its ProgramBannerClickListener owner as a Kotlin Function1. When
 * invoked with an Intent, it hands both to the owner's putShareExtras.
 */
package com.galmeto.meshow.main.playtogether.adapter;

import android.content.Intent;

import com.galmeto.kkcommon.struct.ActivityInfo;

import kotlin.jvm.functions.Function1;

public final class ProgramActivityIntentCallback implements Function1 {
    public final ProgramBannerClickListener owner;
    public final ActivityInfo $info;

    public ProgramActivityIntentCallback(ProgramBannerClickListener owner, ActivityInfo info) {
        this.owner = owner;
        this.$info = info;
    }

    @Override
    public final Object invoke(Object intent) {
        // The owner decides which extras to write. This class only supplies the captured info and
        // the cast intent.
        this.owner.putShareExtras(this.$info, (Intent) intent);
        return null;
    }
}
