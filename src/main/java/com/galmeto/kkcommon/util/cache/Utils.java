/*
 * Static helpers that measure a bitmap's byte size and choose where the disk image cache lives,
 * based on API level and storage state.
 */
package com.galmeto.kkcommon.util.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.galmeto.kkcommon.util.FileUtils;

import java.io.File;

/**
 * 处理bitmap相关
 */
public class Utils {

    private Utils(){}

    /**
     * 根据bitmap 得到bitmap的大小
     * @param bitmap    需要计算大小的bitmap
     * @return          bitmap占用的字节数
     */
    public static int getBitmapSize(Bitmap bitmap) {
        // Counts row bytes including any padding, so the result can exceed width × bytes per
        // pixel; e.g. rowBytes 800 and height 500 give 400,000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static boolean isFroyoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }


    public static File getDiskCacheDir(Context context) {
        if (isFroyoOrLater())
        {
            // Null when external storage is unavailable, in which case the app's internal cache
            // directory is used instead.
            File file = context.getExternalCacheDir();
            if(file == null ){
                file = new File(context.getCacheDir().getPath());
            }
            return file;
        }
        else
        {
            // Older versions build the path under FileUtils.getMeShowDirectory().
            final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
            return new File(FileUtils.getMeShowDirectory() + cacheDir);
        }

    }


    public static boolean isExternalStorageRemovable() {
        // Below Gingerbread the platform check is unavailable, so storage is assumed removable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }
}
