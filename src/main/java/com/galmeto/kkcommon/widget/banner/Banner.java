package com.galmeto.kkcommon.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.kkcommon.widget.banner.loader.ImageLoaderInterface;
import com.galmeto.kkcommon.widget.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of images that turns to the next page every few seconds and wraps around; the image
 * loader makes and fills each page.
 */
public class Banner extends FrameLayout {
    private static final int DELAY = 3000;

    /**
     * Page events; isFocus tells whether the banner is on screen in a focused window.
     */
    public interface OnBannerPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels, boolean isFocus);

        void onPageSelected(int position, boolean isFocus);

        void onPageStateChanged(int state, boolean isFocus);
    }

    private final BannerViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerPageChangeListener pageChangeListener;
    private int bannerStyle;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size(), true);
            }
            handler.postDelayed(this, DELAY);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context, null);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels, isFocus());
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position, isFocus());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageStateChanged(state, isFocus());
                }
            }
        });
    }

    private boolean isFocus() {
        return isShown() && hasWindowFocus();
    }

    /**
     * The banner's look, as chosen by the page that shows it.
     */
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageList) {
        images.clear();
        if (imageList != null) {
            images.addAll(imageList);
        }
        return this;
    }

    public void setOnPageChangeListener(OnBannerPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Builds the pages and starts turning them.
     */
    public Banner start() {
        viewPager.setAdapter(new BannerAdapter());
        viewPager.setScrollable(images.size() > 1);
        handler.removeCallbacks(autoPlay);
        handler.postDelayed(autoPlay, DELAY);
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object path = images.get(position);
            View view = imageLoader.createImageView(getContext(), path, position);
            if (view == null) {
                view = new View(getContext());
            } else {
                imageLoader.displayImage(getContext(), path, view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
