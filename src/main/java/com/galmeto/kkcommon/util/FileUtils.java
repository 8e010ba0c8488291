/*
 * Caches whether storage permission was granted in a static flag and builds app storage directory
 * paths. checkStoragePermission reads the flag and goes through requestStoragePermission only when
 * it is false. The request callbacks then rewrite the flag, so later checks can skip the request.
 * The directory getters join a base directory with a sub-path ending in a slash, and some of them
 * create that directory before returning the path.
 */
package com.galmeto.kkcommon.util;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.util.permission.KKPermissions;
import com.galmeto.kkcommon.util.permission.OnPermission;
import com.galmeto.kkcommon.util.permission.Permission;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FileUtils {
    /**
     * Shared by every caller in the process and starts false, so the first check always goes to
     * the permission request; being public, it can also be written directly or through
     * setStoragePermitted.
     */
    public static boolean storagePermitted = false;

    public static void setStoragePermitted(boolean granted) {
        storagePermitted = granted;
    }

    // 已有权限时直接回调，否则先申请权限
    public static void checkStoragePermission(Activity activity, Callback0 grantedCallback, Callback0 deniedCallback) {
        if (storagePermitted) {
            grantedCallback.invoke();
        } else {
            requestStoragePermission(activity, grantedCallback, deniedCallback);
        }
    }

    /**
     * Requests the whole storage group. A full grant sets the flag true and runs the success
     * callback, and a denial sets it false and runs the failure callback. Either callback may be
     * null.
     */
    public static void requestStoragePermission(Activity rxPermissions, Callback0 sestCode, Callback0 sestCodeFail) {
        KKPermissions.with(rxPermissions)
                .setOptions(false, false)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void onGranted(final List<String> granted, final boolean all) {
                        // A partial grant (all false) stores false and invokes neither callback,
                        // so the caller gets no answer in that case.
                        storagePermitted = all;
                        if (all) {
                            KKNullCheck.ifNotNull(sestCode, callback -> callback.invoke());
                        }
                    }

                    @Override
                    public void onDenied(final List<String> denied) {
                        storagePermitted = false;
                        KKNullCheck.ifNotNull(sestCodeFail, callback -> callback.invoke());
                    }
                });
    }

    /**
     * 判断是否申请了文件读写权限，在Android 6.0以下等于系统已允许
     */
    public static boolean isStorageGrantedBeforeM() {
        // Returns false on API 23 and above even when the flag is true.
        return storagePermitted && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    private static void ensureDirectoryExists(String dirPath) {
        File dir = new File(dirPath);
        // The mkdirs result is ignored; callers get the path whether or not the directory could be
        // made.
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
    }

    public static  boolean isExternalStorageMounted() {
       // Only a read-write mount equals MEDIA_MOUNTED; a read-only mount reports a different state
       // and gives false.
       return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // 应用外部下载目录
    public static File getExternalDownloadsDirectory() {
        return KKCommonApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * 图片选择器使用的图片缓存目录
     */
    public static String getImagePickerDirectory() {
        // The trailing slash lets callers append a file name directly.
        String dirPath = KKCommonApplication.getInstance().getExternalFilesDir("imagePicker") + "/";
        ensureDirectoryExists(dirPath);
        return dirPath;
    }

    /**
     * 公共图片目录下的 ExtraOutput 目录
     */
    public static String getExtraOutputDirectory() {
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/ExtraOutput/";
        ensureDirectoryExists(dirPath);
        return dirPath;
    }

    /**
     * meShow 缓存目录
     */
    public static String getMeShowDirectory() {
        return getMeShowDirectoryByIndex(1);
    }

    // 目录序号固定为 1
    public static String getMeShowDirectoryByIndex(int index) {
        // Builds the path under the external cache dir without creating it, unlike the getters
        // that call ensureDirectoryExists.
        return KKCommonApplication.getInstance().getExternalCacheDir() + "/meShow/1/";
    }

    public static String getMeShowDirectoryPath() {
        return getMeShowDirectory();
    }

    public static String getExternalCacheFilesDirectory() {
        String dirPath = KKCommonApplication.getInstance().getExternalCacheDir() + "/files/";
        ensureDirectoryExists(dirPath);
        return dirPath;
    }

    public static String getPicturesDirectory() {
        String dirPath = KKCommonApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/";
        ensureDirectoryExists(dirPath);
        return dirPath;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // Returns false both when the file is missing and when delete fails; a directory is
            // deleted only when it is empty.
            return file.delete();
        }
        return false;
    }

    public static File createFile(String filePath, String rootPath) {
        File file = new File(filePath);
        if(!file.exists()){
            try {
                // An IOException here is only printed, so the returned File may not exist on disk.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
