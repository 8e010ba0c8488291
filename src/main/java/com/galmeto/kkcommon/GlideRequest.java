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
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * The {@link RequestBuilder} subclass used with Generated APIs in {@link GlideApp} .
 *
 * @param <TranscodeType> The type of the resource that will be decoded by this RequestBuilder, one
 *                        of {@link Bitmap}, GifDrawable, {@link Drawable} or {@link File}.
 * @see RequestBuilder
 * @see GlideApp
 * @see GlideOptions
 * @see GlideRequests
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Copy constructor that rebuilds the request for another transcode class while keeping the
     * options of the source request.
     */
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass,
                 @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    //------------------------------复写方法开始--------------------------------

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        // Every override below delegates to RequestBuilder and narrows the result to GlideRequest
        // of the same transcode type so chaining stays on the generated API.
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> O0o〇〇(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.O0o〇〇(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> 〇00oOOo(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.〇00oOOo(drawable);
    }

    /**
     * Builds a File request from this one and applies the shared download options of
     * RequestBuilder on top.
     */
    @CheckResult
    @NonNull
    @Override
    protected GlideRequest<File> O〇〇8〇() {
        return new GlideRequest<>(File.class, this).apply(RequestBuilder.〇8〇〇00);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> Oo8() {
        return (GlideRequest<TranscodeType>) super.Oo8();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> 〇O8() {
        return (GlideRequest<TranscodeType>) super.〇O8();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> 〇〇(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.〇〇(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> O8〇() {
        return (GlideRequest<TranscodeType>) super.O8〇();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> 〇08O(boolean isRequired) {
        return (GlideRequest<TranscodeType>) super.〇08O(isRequired);
    }

    /**
     * The cast is valid because clone keeps the runtime class, GlideRequest.
     */
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> 〇〇O8〇0〇(int thumbSizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.〇〇O8〇0〇(thumbSizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> o〇〇〇8O0〇8() {
        return (GlideRequest<TranscodeType>) super.o〇〇〇8O0〇8();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> 〇88O8008〇() {
        return (GlideRequest<TranscodeType>) super.〇88O8008〇();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
        return (GlideRequest<TranscodeType>) super.signature(signature);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> clazz) {
        return (GlideRequest<TranscodeType>) super.decode(clazz);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> 〇o〇(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.〇o〇(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> other) {
        return (GlideRequest<TranscodeType>) super.apply(other);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType>〇o0〇o0() {
        return (GlideRequest<TranscodeType>) super.〇o0〇o0();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> o〇88(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.o〇88(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> O〇o88O0(@Nullable RequestListener<TranscodeType> listener) {
        return (GlideRequest<TranscodeType>) super.O〇o88O0(listener);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> o〇〇800(@Nullable RequestListener<TranscodeType> listener) {
        return (GlideRequest<TranscodeType>) super.o〇〇800(listener);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> 〇O〇oo8O〇O(boolean b) {
        return (GlideRequest<TranscodeType>) super.〇O〇oo8O〇O(b);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }
    //------------------------------复写方法结束--------------------------------
}
