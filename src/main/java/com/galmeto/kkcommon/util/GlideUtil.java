/*
 * Wraps Glide to load URLs and drawable resources into ImageViews, View backgrounds or Bitmap
 * callbacks, and shrinks requested sizes according to the device level. Every ImageView request
 * goes through loadInto. It builds a request on the application context and lets an optional
 * Modifier callback set the size. An optional KKRequestBuilderWrap callback adds error,
 * placeholder and transition options, and the result is delivered through KKCustomViewTarget. The
 * gender helpers get a default icon from ResourceUtil, showing it directly when the URL is empty
 * or passing it as the error drawable. Background loaders hold the view only weakly, and Bitmap
 * loaders report through Callback1 instead of touching a view.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;

import java.lang.ref.WeakReference;

public class GlideUtil {

    /**
     * 加载指定大小的图片url
     */
    public static void loadWithSize(Context context, final int newWidth, final int newHeight, String photourl, ImageView view) {
        // A null or empty URL returns before any request is made, so the view keeps whatever it
        // already shows.
        if (TextUtils.isEmpty(photourl)) {
            return;
        } else {
            // Both sides pass through scaleDimension inside Modifier.setSize: 200x100 at device
            // level 1 becomes 140x70.
            loadWithModifier(view, photourl, new Callback1<Modifier>() {
                @Override
                public void accept(Modifier modifier) {
                    modifier.setSize(newWidth, newHeight);
                }
            });
        }
    }


    /**
     * 加载图片url
     */
    public static void loadImage(ImageView view, String photourl) {
        // With no callbacks the size stays at the original-size default and no error or
        // placeholder drawable is set.
        loadInto(view, photourl, null, null, null);
    }

    /* *
     * 加载图片 返回Bitmap
     */
    public static void loadBitmap(Context context, String photourl, final Callback1<Bitmap> callback) {
        // A null context or empty URL returns without ever calling the callback, so the caller
        // gets no result in those cases.
        if (context == null || TextUtils.isEmpty(photourl))
            return;

        // Glide.with(context) ties the request to that context's lifecycle. The callback runs only
        // on success, because onLoadFailed is not overridden and CustomTarget's default does
        // nothing.
        Glide.with(context)
                .asBitmap()
                .load(photourl)
                .into(new CustomTarget<Bitmap>(){
                    @Override
                    public void onResourceReady (@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // The callback is called without a null check, so callers must pass a
                        // non-null one.
                        callback.accept(bitmap);
                }

                // Nothing is held by this target after the bitmap is handed to the caller, so
                // clearing has nothing to release here.
                @Override
                public void onLoadCleared (@Nullable Drawable placeholder) {}
        });
    }

    /* *
     * 加载指定大小的图片url
     */
    public static void loadWithSizeAndPlaceholder(Context context, final int newWidth, final int newHeight, String photourl, ImageView view) {
        if (TextUtils.isEmpty(photourl)) {
            return;
        } else {
            loadWithWrap(view, photourl, new Callback1<Modifier>() {
                @Override
                public void accept(Modifier modifier) {
                    modifier.setSize(newWidth, newHeight);
                }
            }, new Callback1<KKRequestBuilderWrap>() {
                @Override
                public void accept(KKRequestBuilderWrap wrap) {
                    // The same drawable serves as placeholder and error, so the loading image
                    // shows while waiting and stays if the load fails.
                    int loading = com.galmeto.kkcommon.R.drawable.image_loading;
                    wrap.error(loading).placeholder(loading);
                }
            });
        }
    }

    /**
     * 加载服务器得到的1:1的图片
     */
    public static void loadSquare(Context context, final int newWidth, String photourl, ImageView view) {
        // The width is passed for both sides, so the request is square and scaled once by
        // scaleDimension.
        loadWithSize(null, newWidth, newWidth, photourl, view);
    }

    /**
     * 获取图片并指定高宽 默认使用 DeviceLevel
     */
    public static void loadSquareDefault(final int newWidth, String photourl, ImageView view) {
        loadWithSize(null, newWidth, newWidth, photourl, view);
    }

    /**
     * 获取头像图片 返回Bitmap
     */
    public static void loadAvatarBitmap(Context context, int gender, final int size, String photourl, final Callback1<Bitmap> callback) {
        Bitmap failure;
        // Gender 0 selects the women's avatar, and any other value selects the men's.
        int failureId = gender == 0 ? ResourceUtil.getDrawableResOrDefault("kk_head_avatar_women") :
                ResourceUtil.getDrawableResOrDefault("kk_head_avatar_men");
        // A null callback returns before the default bitmap is decoded or a request starts.
        if (callback == null)
            return;
        // The default is decoded before the URL check because it answers both the empty-URL case
        // and a failed load. The context must be non-null here.
        failure = BitmapFactory.decodeResource(context.getResources(), failureId);
        if (TextUtils.isEmpty(photourl)) {
            // An empty URL is answered synchronously with the default bitmap, and Glide is not
            // involved.
            callback.accept(failure);
            return;
        }

        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.accept(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // On failure the decoded default is passed instead of errorDrawable, so a failed
                // load still yields a Bitmap.
                callback.accept(failure);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };

        // override(size) requests a size x size bitmap taken as given, without scaleDimension.
        Glide.with(context)
                .asBitmap()
                .override(size)
                .load(photourl)
                .into(target);
    }

    /**
     * 加载指定大小的图片 url为空时显示性别默认图
     */
    public static void loadWithPlaceholderSized(Context context, int gender, final int newWidth, String photourl, ImageView view) {
        loadWithPlaceholder(gender, newWidth, photourl, view);
    }

    /**
     * 加载图片 以指定性别的默认图作为错误图
     */
    public static void loadWithPlaceholder(int gender, final int newWidth, String photourl, ImageView view) {
        // The icon is looked up before the branch because it is both the empty-URL image and the
        // error drawable.
        final int loadingResId = ResourceUtil.getGenderIconRes(gender);
        if (TextUtils.isEmpty(photourl)) {
            // An empty URL sets the icon directly and starts no Glide request.
            view.setImageResource(loadingResId);
        } else {
            // setSize with one value gives a square of newWidth, scaled by device level.
            loadWithWrap(view, photourl,
                    modifier -> modifier.setSize(newWidth),
                    wrap -> wrap.error(loadingResId));
        }
    }

    /**
     * 先显示性别默认图，再加载指定大小的图片
     */
    public static void loadWithFallbackResourceCtx(Context context, int newWidth, int newHeight, String imageurl, int gender, ImageView view) {
        loadWithFallbackResource(newWidth, newHeight, imageurl, gender, view);
    }

    /**
     * 先显示性别默认图，再加载指定大小的图片
     */
    public static void loadWithFallbackResource(int newWidth, int newHeight, String imageurl, int gender, ImageView view) {
        final int loading = ResourceUtil.getGenderIconRes(gender);
        // The icon is set before the URL check, so the view shows the default even when no request
        // follows.
        view.setImageResource(loading);
        if (TextUtils.isEmpty(imageurl)) {
            return;
        }

        // The icon already shown above is also the placeholder and error drawable, so the view
        // stays on it while loading and after a failure.
        loadWithWrap(view, imageurl,
                modifier -> modifier.setSize(newWidth, newHeight),
                wrap -> wrap
                        .error(loading)
                        .placeholder(loading)
                        .noTransition()
        );
    }

    /**
     * url为空时显示默认图，否则加载图片
     */
    public static void loadOrPlaceholder(int gender, String photourl, ImageView view) {
        if (TextUtils.isEmpty(photourl)) {
            // The empty-URL case uses getSexIconRes, and loadImage sets no error drawable, so a
            // failed load shows no default icon.
            view.setImageResource(ResourceUtil.getSexIconRes(gender));
        } else {
            loadImage(view, photourl);
        }
    }

    /**
     * url为空时显示默认图，否则加载指定大小的图片，失败时显示默认图
     */
    public static void loadPlaceholderSized(int gender, int newWidth ,String photourl, ImageView view, boolean scale) {
        // scale true picks getGenderIconRes and false picks getSexIconRes. The same icon is used
        // for the empty URL and as the error drawable.
        final int loadingResId = scale ? ResourceUtil.getGenderIconRes(gender) : ResourceUtil.getSexIconRes(gender);
        if (TextUtils.isEmpty(photourl)) {
            view.setImageResource(loadingResId);
            return;
        }
        loadWithWrap(view, photourl,
                modifier -> modifier.setSize(newWidth),
                wrap -> wrap.error(loadingResId));
    }
    /**
     * url为空时显示默认图，否则加载图片，失败时显示默认图
     */
    public static void loadOrPlaceholderWrap(int gender, String photourl, ImageView view) {
        if (TextUtils.isEmpty(photourl)) {
            view.setImageResource(ResourceUtil.getGenderIconRes(gender));
        } else {
            // No size callback is given, so the image loads at its original size with the gender
            // icon as the error drawable.
            loadWithWrap(view, photourl, null, wrap->wrap.error(ResourceUtil.getGenderIconRes(gender)));
        }
    }

    /**
     * photourl不为空时加载图片
     */
    public static void loadIfNotEmpty(String photourl, ImageView view) {
        // An empty URL leaves the view untouched.
        if (!TextUtils.isEmpty(photourl)) {
            loadImage(view, photourl);
        }
    }


    public static void loadBackgroundUrl(View view, String url) {
        // A null config leaves the Modifier size at its default, so the target asks for the
        // original size.
        loadBackgroundUrl(view, url, null);
    }

    /**
     * 加载本地资源作为View背景
     */
    public static void loadResourceBackground(View view, @DrawableRes final int resId, final Callback1<Modifier> config) {
        // The target keeps only a weak reference, so a pending request does not keep the view
        // reachable.
        final WeakReference<View> weakView = new WeakReference<>(view);
        // The request uses the application context, so it is not tied to an activity's lifecycle.
        final RequestBuilder<Drawable> builder = Glide.with(KKCommonApplication.getInstance()).load(resId);
        final Modifier<Drawable> modifier = new Modifier<>(builder);
        // The config runs before the target is built because the target reads modifier.width and
        // modifier.height in its constructor.
        if (config != null) {
            config.accept(modifier);
        }

        // CustomTarget sizes must be positive or Target.SIZE_ORIGINAL, the Integer.MIN_VALUE
        // default; otherwise Glide throws IllegalArgumentException.
        builder.into(new CustomTarget<Drawable>(modifier.width, modifier.height) {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    KKNullCheck.ifRefNotNull(weakView, view -> view.setBackground(drawable));
                } else {
                    KKNullCheck.ifRefNotNull(weakView, view -> view.setBackgroundDrawable(drawable));
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // When Glide clears the request, the background is swapped to the placeholder,
                // possibly null, so the view stops drawing a drawable Glide may reuse.
                KKNullCheck.ifRefNotNull(weakView, view -> view.setBackgroundDrawable(placeholder));
            }
        } );
    }
    /**
     * 向本地请求资源
     */
    public static void loadResource(ImageView view, @DrawableRes int resId) {
        loadInto(view, resId, null, null, null);
    }
    /**
     * 向本地请求资源
     */
    public static void loadResource(ImageView view, @DrawableRes int resId, Callback1<Modifier> config) {
        // The config gets a Modifier, so it can set the size or apply a corner radius before the
        // request runs.
        loadInto(view, resId, config, null, null);
    }

    /**
     * Returns the same value as scaleSize and scaleDimension.
     */
    public static int scaleResize(int resize) {
        return scaleDimension(resize);
    }

    public static int scaleSize(int size) {
        return scaleDimension(size);
    }

    /**
     * Carries the size chosen by a config callback and exposes the builder. Its fields are
     * package-private so the loaders can read the size after the callback returns.
     */
    public static class Modifier<T> {

        /**
         * Integer.MIN_VALUE equals Glide's Target.SIZE_ORIGINAL, so a size never set loads at the
         * image's own dimensions.
         */
        int width = Integer.MIN_VALUE;
        int height = Integer.MIN_VALUE;
        RequestBuilder<T> builder;

        public Modifier(RequestBuilder<T> builder) {
            this.builder = builder;
        }

        /**
         * One value gives a square and two give width and height; extra values are ignored, and no
         * values keep the current size. setSize(120, 60) at level 2 gives 96x48. The builder is
         * returned so callers can chain Glide options.
         */
        public RequestBuilder<T> setSize(int... size) {
            if ( size.length > 0 ) {
                this.width = scaleDimension(size[0]);
                this.height = scaleDimension(size[0]);
            }

            // A second value replaces the height that the first value set.
            if ( size.length > 1) {
                this.height = scaleDimension(size[1]);
            }

            return this.builder;
        }

        /**
         * Treats sizes as dp. The current width and height are converted with Util.dpToPxDensity
         * first, so a call with no arguments converts the existing size in place. Arguments are
         * converted to px and then scaled.
         */
        public RequestBuilder<T> resetSize(int... size) {
            this.width = Util.dpToPxDensity(this.width);
            this.height = Util.dpToPxDensity(this.height);

            if ( size.length > 0 ) {
                this.width = scaleDimension(Util.dpToPxDensity(size[0]));
                this.height = scaleDimension(Util.dpToPxDensity(size[0]));
            }

            if ( size.length > 1 ) {
                this.height = scaleDimension(Util.dpToPxDensity(size[1]));
            }

            return this.builder;
        }

        /** Rounds the image's corners by radiusDp (dp). */
        public RequestBuilder<T> applyRadius(int radiusDp) {
            return this.builder.transform(new com.galmeto.kkcommon.GlideRoundTransform(radiusDp));
        }
    }



    ///////////////////////////////////////////////////////////////////////////
    // Utils
    ///////////////////////////////////////////////////////////////////////////

    public static int scaleDimension(int newSize) {
        //how to change  by quality
        switch (Global.getDeviceLevel()) {
            // Device level 1 keeps 70 percent, level 2 keeps 80 percent and level 3 keeps 90
            // percent.
            case 1:
                // Compound assignment with a double multiplies and then truncates back to int: 100
                // becomes 70, and 101 at level 2 becomes 80 because 80.8 is truncated.
                newSize *= 0.7;
                break;
            case 2:
                newSize *= 0.8;
                break;
            case 3:
                newSize *= 0.9;
                break;
        }
        // Any other device level returns the size unchanged.
        return newSize;
    }

    /** The app's usual image shape: corners rounded by GlideRoundTransform's default radius. */
    public static com.galmeto.kkcommon.GlideRoundTransform defaultTransformation() {
        return new com.galmeto.kkcommon.GlideRoundTransform();
    }

    /**
     * With cross-fade enabled, the previous image fades out while the new one fades in, instead of
     * staying underneath it.
     */
    public static DrawableTransitionOptions crossFadeOptions() {
        return DrawableTransitionOptions.withCrossFade(
                new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
        );
    }

    public static KKRequestBuilderWrap applyCrossFade(KKRequestBuilderWrap builder) {
        return builder.transition(crossFadeOptions());
    }

    public static <T> RequestBuilder<T> applyScaledSize(Modifier modifier, int width, int height) {
        modifier.setSize(scaleDimension(width), scaleDimension(height));
        return modifier.builder;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Implementation
    ///////////////////////////////////////////////////////////////////////////

    private static void loadInto(final ImageView view, Object model,
                                @Nullable final Callback1<Modifier> config,
                                @Nullable final Callback1<KKRequestBuilderWrap> wrapCallback,
                                final Callback0 doneCallback) {
        // Every ImageView load uses the application context, so requests follow the application's
        // lifecycle rather than a screen's.
        RequestBuilder<Drawable> builder = Glide.with(KKCommonApplication.getInstance()).load(model);
        Modifier<Drawable> modifier = new Modifier<>(builder);
        // The Modifier and the wrap hold the same builder, so both callbacks shape one request.
        KKRequestBuilderWrap wrap = new KKRequestBuilderWrap(builder);

        // The size callback runs before the options callback; either may be null, and then its
        // defaults stay.
        if (config != null) {
            config.accept(modifier);
        }

        if (wrapCallback != null) {
            wrapCallback.accept(wrap);
        }

        // override is called after apply, so the Modifier's size is the last size set. Without a
        // size callback it is SIZE_ORIGINAL.
        builder.apply(wrap.getRequestOptions()).override(modifier.width, modifier.height);
        // Each call creates a new target carrying that call's done callback.
        builder.into(new KKCustomViewTarget(view, doneCallback));
    }

    public static void loadBackgroundUrl(final View view, String url, @Nullable final Callback1<Modifier> config) {
        final WeakReference<View> weakView = new WeakReference<>(view);
        RequestBuilder<Drawable> builder = Glide.with(KKCommonApplication.getInstance()).load(url);

        // Only the Modifier's size is used here; it sets the target size, as in
        // loadResourceBackground.
        Modifier<Drawable> modifier = new Modifier<>(builder);
        if (config != null) {
            config.accept(modifier);
        }

        builder.into(new CustomTarget<Drawable>(modifier.width, modifier.height) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // This path always uses setBackgroundDrawable, whatever the API level.
                KKNullCheck.ifRefNotNull(weakView, view -> view.setBackgroundDrawable(resource));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                KKNullCheck.ifRefNotNull(weakView, view -> view.setBackgroundDrawable(placeholder));
            }
        } );
    }

    /**
     * Loads with an optional size callback and no extra options or done callback.
     */
    public static void loadWithModifier(ImageView view, String photourl, @Nullable final Callback1<Modifier> config) {
        loadInto(view, photourl, config, null, null);
    }

    /**
     * Adds an options callback, such as error or placeholder, to the size callback.
     */
    public static void loadWithWrap(ImageView view, String photourl, @Nullable final Callback1<Modifier> config, @Nullable final Callback1<KKRequestBuilderWrap> wrapConfig) {
        loadInto(view, photourl, config, wrapConfig, null);
    }

    /**
     * The only public entry that passes a done callback to loadInto.
     */
    public static void loadWithCallbacks(ImageView view, String photourl, @Nullable final Callback1<Modifier> sizeConfig, @Nullable final Callback1<KKRequestBuilderWrap> wrapConfig, final Callback0 doneCallback) {
        loadInto(view, photourl, sizeConfig, wrapConfig, doneCallback);
    }


    /**
     * Writes Glide's result into the ImageView. The done callback runs only after a successful
     * load, never on failure or clearing.
     */
    public static class KKCustomViewTarget extends CustomViewTarget<ImageView, Drawable> {
        private Callback0 callback;

        public KKCustomViewTarget(@NonNull ImageView view, Callback0 callback) {
            super(view);
            this.callback = callback;
        }

        @Override
        protected void onResourceCleared(@Nullable Drawable placeholder) {
            // Clearing swaps in the placeholder so the view stops drawing a resource Glide may
            // reuse.
            getView().setImageDrawable(placeholder);
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            getView().setImageDrawable(resource);

            // A null callback is allowed and simply skipped.
            if ( this.callback != null ) {
                this.callback.invoke();
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // A failure shows the error drawable, which may be null, and does not run the done
            // callback.
            getView().setImageDrawable(errorDrawable);
        }
    }

    /**
     * No constructor sets the fields, so code in this package assigns them directly. On failure
     * the stored placeholder bitmap is passed on, not Glide's error drawable.
     */
    static class CallbackBitmapTarget extends CustomTarget<Bitmap> {
        Bitmap placeholder;
        Callback1 failureCallback;
        Callback1 successCallback;


        @Override
        public void onResourceReady (@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
            if (successCallback != null) {
                successCallback.accept(bitmap);
            }
        }

        @Override
        public void onLoadFailed (@Nullable Drawable errorDrawable) {
            if (failureCallback != null) {
                failureCallback.accept(placeholder);
            }
        }

        @Override
        public void onLoadCleared (@Nullable Drawable placeholder) {}
    }

    /**
     * Returning true tells Glide the listener has handled the event, so the target's
     * onResourceReady and onLoadFailed are not called.
     */
    static class ConsumingRequestListener implements RequestListener<Drawable> {
        @Override
        public boolean onResourceReady (Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return true;
        }

        @Override
        public boolean onLoadFailed (@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return true;
        }
    }

}
