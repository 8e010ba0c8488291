package com.galmeto.kkcommon.room.chat;

import android.text.TextUtils;
import android.view.View;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

class ViewHolder$1 implements SVGAParser.ParseCompletion {
    ViewHolder holder;
    String cacheKey;
    SVGAImageView imageView;

    @Override
    public void onComplete(@NotNull SVGAVideoEntity videoEntity) {
        // Cached even when the result is not shown, so a later bind can reuse it.
        ViewHolder.svgaCache.put(cacheKey, videoEntity);
        // only show the result if the holder is still bound to the requested url
        if (TextUtils.isEmpty(holder.requestUrl) || !TextUtils.equals(holder.boundUrl, holder.requestUrl)) {
            return;
        }
        SVGADrawable drawable = new SVGADrawable(videoEntity);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(drawable);
        imageView.startAnimation();
    }

    @Override
    public void onError() {
    }
}
