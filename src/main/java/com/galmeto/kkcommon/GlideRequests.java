package com.galmeto.kkcommon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * The {@link RequestManager} subclass used with Generated APIs in {@link GlideApp} that provides
 * access to both that Generated API and the Default API.
 *
 * @see RequestManager
 * @see GlideApp
 */
public class GlideRequests extends RequestManager {

    /**
     * Lifecycle and tree node passed to the superclass tie the requests to the owning component's
     * lifecycle.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    //------------------------------复写方法开始--------------------------------

    /**
     * Sets the default options applied to every request made with this {@link
     * RequestManager} through {@link GlideRequest}, converting them to {@link GlideOptions}
     * when needed.
     */
    @Override
    protected void 〇O〇(@NonNull RequestOptions toSet) {
        // Plain RequestOptions are copied into a new GlideOptions so that later requests always
        // see the generated subclass; GlideOptions instances are passed through unchanged.
        if (toSet instanceof GlideOptions) {
            super.〇O〇(toSet);
        } else {
            // Applications with custom Glide Options should add overrides for each of their methods.
            super.〇O〇(new GlideOptions().apply(toSet));
        }
    }

    /**
     * These overrides narrow the return types so callers get GlideRequest without casting.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Bitmap> Oo0() {
        return (GlideRequest<Bitmap>) super.Oo0();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<GifDrawable> oo0〇OO〇O8() {
        return (GlideRequest<GifDrawable>) super.oo0〇OO〇O8();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<File> Oo() {
        return (GlideRequest<File>) super.Oo();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> OO〇8() {
        return (GlideRequest<Drawable>) super.OO〇8();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    /**
     * Returns a GlideRequest rather than a plain RequestBuilder, so every request started from
     * this manager uses the generated API.
     */
    @CheckResult
    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        return new GlideRequest<>(〇〇, this, resourceClass, 〇00oOOo);
    }
    //------------------------------复写方法结束--------------------------------
}
