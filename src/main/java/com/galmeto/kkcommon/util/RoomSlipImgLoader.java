package com.galmeto.kkcommon.util;

import android.graphics.Bitmap;

import com.galmeto.kkcommon.util.cache.DiskLruCache;
import com.galmeto.kkcommon.util.cache.ImageCache;

/**
 * 房间滑动的背景高斯模糊加载
 * 包括 下载、缓存
 */
public class RoomSlipImgLoader {

    /**
     * The blurred bitmap is cached in imageCache under the url with blurSuffix appended.
     */
    String tag;
    static String blurSuffix = "gsmh";
    DiskLruCache diskCache;
    ImageCache imageCache;

    public interface BlurBitmapLoadListener {
        void onBlurLoaded(Bitmap bitmap, String url);
    }

}
