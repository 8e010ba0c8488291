/*
 * Binds a view to an animator set and to SVGA animation loading. A static LRU cache created with
 * capacity 16 and shared by all holders stores parsed SVGA entities by key. SvgaParseCompletion
 * caches each parsed entity, then shows it only if the holder's requestUrl is non-empty and equal
 * to boundUrl, so a holder rebound to another URL ignores late results.
 * AnimationCancelResetListener restores translationY and rotation when an animation is cancelled,
 * and cancelTask cancels the set only while it is running.
 */
package com.galmeto.kkcommon.room.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.util.cache.LRUCache;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

public class ViewHolder extends BaseViewHolder {

    static LRUCache<String, SVGAVideoEntity> svgaCache = new LRUCache<>(16);

    public View view;
    public long version = 0;
    public String boundUrl;
    String requestUrl;

    AnimatorSet animatorSet = new AnimatorSet();
    /**
     * One Runnable object per holder, so the same instance can be posted and later removed from a
     * handler.
     */
    Runnable cancelTask = ViewHolder.this::cancelAnimation;

    private void cancelAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    static class SvgaParseCompletion implements SVGAParser.ParseCompletion {
        ViewHolder holder;
        String cacheKey;
        SVGAImageView imageView;

        @Override
        public void onComplete(@NotNull SVGAVideoEntity videoEntity) {
            // The entity is cached before the URL check, so a result that arrives after rebinding
            // still serves later requests for cacheKey.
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

    static class AnimationCancelResetListener extends AnimatorListenerAdapter {
        ViewHolder holder;

        @Override
        public void onAnimationCancel(Animator animation) {
            // Only translationY and rotation are reset; any other property the set changed keeps
            // its value at the moment of cancellation.
            holder.view.setTranslationY(0);
            holder.view.setRotation(0);
        }
    }

}
