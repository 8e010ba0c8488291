package com.galmeto.meshow.main.myfollow;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.meshow.widget.RoundAngleImageView;

/**
 * Once the cover bitmap loads, it is used as the placeholder while node.room_gif loads into the
 * image view at 272 scaled on each side, so the cover stays visible until the animation arrives.
 */
class FollowTwoLineAdapter$2 extends CustomTarget<Bitmap> {
    RoundAngleImageView imageView;
    RoomNode node;
    FollowTwoLineAdapter adapter;
    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        BitmapDrawable d = new BitmapDrawable(adapter.context.getResources(), resource);
        Glide.with(adapter.context.getApplicationContext())
                .asGif()
                .load(node.room_gif)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(d).error(d)
                .override( GlideUtil.scaleResize(272),  GlideUtil.scaleResize(272))
                .centerCrop()
                .into(imageView );
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
