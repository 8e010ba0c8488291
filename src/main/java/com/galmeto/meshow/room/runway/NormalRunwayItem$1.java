package com.galmeto.meshow.room.runway;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.basic.util.KKNullCheck;

import java.lang.ref.WeakReference;

class NormalRunwayItem$1 extends CustomTarget<Bitmap> {
    /**
     * A weak reference, so a pending image load does not keep the node alive.
     */
    WeakReference<NormalRunwayItem.RunwayNode> nodeRef;

    @Override
    public void onResourceReady(@NonNull Bitmap resource,
                                @Nullable Transition<? super Bitmap> transition) {
        // Sets the node's picture, which ends the polling wait in renderBitmap.
        KKNullCheck.ifRefNotNull(nodeRef, (node) -> node.scaleBitmap(resource));
        Log.d("hsw", "runway prepared finish got " + resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
