package com.galmeto.kkcommon.room.chat;

import android.animation.AnimatorSet;
import android.view.View;

import com.galmeto.kkcommon.util.cache.LRUCache;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class ViewHolder extends BaseViewHolder {

    /**
     * Shared by all holders. Keeps up to 16 parsed entries keyed by string.
     */
    static LRUCache<String, SVGAVideoEntity> svgaCache = new LRUCache<>(16);

    public View view;
    public long version = 0;
    public String boundUrl;
    String requestUrl;

    AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Kept as one field so the same Runnable can be posted and later removed by reference.
     */
    Runnable cancelTask = ViewHolder.this::cancelAnimation;

    private void cancelAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

}
