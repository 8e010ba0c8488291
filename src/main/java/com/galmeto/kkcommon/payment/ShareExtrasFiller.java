/*
 * Copies an ActivityInfo's share title, content, image URL and share URL into an Intent under
 * fixed extra keys. As a Kotlin Function1 it can be passed as an intent-filling callback, as
 * BannerAdapter does with WebViewBuilder.
 */
package com.galmeto.kkcommon.payment;

import android.content.Intent;

import com.galmeto.kkcommon.struct.ActivityInfo;

import kotlin.jvm.functions.Function1;

public final class ShareExtrasFiller implements Function1 {
    public final ActivityInfo activityInfo;

    public ShareExtrasFiller(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    @Override
    public final Object invoke(Object o) {
        // The argument must be an Intent, or the cast throws ClassCastException; the return value
        // is always null.
        Intent intent = (Intent) o;
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareTitle", activityInfo.activityTITLE);
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareContent", activityInfo.shareContent);
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareImageUrl", activityInfo.shareImage);
        intent.putExtra("com.galmeto.meshow.ActionWebview.shareUrl", activityInfo.shareUrl);
        return null;
    }
}
