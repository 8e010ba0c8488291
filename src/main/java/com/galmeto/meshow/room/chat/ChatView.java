/*
 * A vertical container for chat item views that starts two background threads, one for scrolling
 * and one for refreshing, as soon as it is built. It keeps a Handler on the main looper for
 * posting work to the UI thread. The step interval comes from the styleable ChatView attribute at
 * index 0. Items leave through startItemAnimation, which hands both this view and the item to an
 * ItemAnimationListener. Portraits load through an ImageFetcher backed by a disk cache, with this
 * view registered as its load listener.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.meshow.AnimRes;
import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.DrawableRes;
import com.galmeto.meshow.StyleableRes;
import com.galmeto.meshow.util.image.CacheUtils;
import com.galmeto.meshow.util.image.ImageCacheCallback;
import com.galmeto.meshow.util.image.ImageCacheParams;
import com.galmeto.meshow.util.image.ImageFetcher;
import com.galmeto.meshow.util.image.ImageLoadListener;

import java.util.ArrayList;

public class ChatView extends LinearLayout implements ImageLoadListener {

    Context context;

    private LayoutInflater inflater;

    public boolean running = true;

    Handler handler;

    ArrayList items = new ArrayList();

    int interval;

    boolean scrolling = false;

    Thread scrollThread = new ScrollThread(this);

    Thread refreshThread = new RefreshThread(this);

    private ImageFetcher imageLoader;// 头像缓存加载
    private ImageCacheParams imageCache;

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Bound to the main looper, so anything posted through it runs on the UI thread whichever
        // thread posts it.
        handler = new Handler(this.context.getMainLooper());
        TypedArray attribs = context.obtainStyledAttributes(attrs, StyleableRes.ChatView);
        // Index 0 of the ChatView styleable; 500 is used when the attribute is absent.
        interval = attribs.getInt(0, 500);
        attribs.recycle();

       //创建缓存对象
        imageLoader = new ImageFetcher(context, (int) (50 * AppConfig.density));
        imageLoader.setImageLoadListener(this);
        imageLoader.setLoadingImage(DrawableRes.chat_head_default);
        imageCache = new ImageCacheParams("picture");
        imageCache.diskCacheDir = CacheUtils.getDiskCacheDir(context);
        // 设置ImageLoader的Cache
        imageLoader.setImageCache(new ImageCacheCallback(context, imageCache));

        // Both threads start here, so every constructed ChatView has them running, including one
        // built through the three-argument constructor, which delegates here.
        refreshThread.start();
        scrollThread.start();
    }

    public ChatView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    // 为指定的item启动动画，动画在延迟startOffset毫秒后开始
    static void startItemAnimation(ChatView chatView, View item, long startOffset) {
        // Plays the exit animation with an accelerating curve after startOffset ms; with an offset
        // of 200, the item stays still for 200 ms before it starts moving.
        Animation animation = AnimationUtils.loadAnimation(chatView.context, AnimRes.chat_item_exit);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setStartOffset(startOffset);
        animation.setAnimationListener(new ItemAnimationListener(chatView, item));
        item.startAnimation(animation);
    }

    @Override
    public void imageBackground(ImageView imageView) {
    }

    @Override
    public boolean willRecycleBitmap(String imageUrl) {
        // Returns false for every URL.
        return false;
    }

    /**
     * Counts attached child views, not entries in items.
     */
    public final int getItemCount() {
        return getChildCount();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
    }

    @Override
    public void addView(View view) {
        super.addView(view);
    }

}
