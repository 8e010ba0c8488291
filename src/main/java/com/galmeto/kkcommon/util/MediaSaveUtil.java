/*
 * Saves images as JPEG at quality 100 into a DCIM subfolder named after the app's package and
 * returns whether the save succeeded. saveBitmapToAlbum picks the path by Android version. Before
 * Android 10 it writes the file directly and asks the media scanner to index it. From Android 10
 * on it inserts a pending MediaStore row built by buildImageValues, streams the bitmap into it and
 * then clears the pending flag. saveImageFileToAlbum decodes a file first and then follows the
 * same route.
 */
package com.galmeto.kkcommon.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 保存图片到相册的工具类
 */
public class MediaSaveUtil {
    /**
     * 保存图片到相册
     *
     * @param context    应用上下文
     * @param sourceFile 要保存的图片文件
     * @return 是否保存成功
     */
    public static boolean saveImageFileToAlbum(Context context, String sourceFile, String displayName) {
        // Goes through Log.logNetwork, which prints only in debug mode.
        Log.logNetwork("SaveUtils", "saveImgToAlbum() imageFile = [" + sourceFile + "]");
        try {
            // decodeFile yields null for an unreadable file, which saveBitmapToAlbum turns into
            // false.
            Bitmap bitmap = BitmapFactory.decodeFile(sourceFile);
            return saveBitmapToAlbum(context, bitmap, displayName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean saveBitmapToAlbum(Context context, Bitmap bitmap, String displayName) {
        if (bitmap == null) {
            return false;
        }
        //版本判断
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveBitmapToDcim(context, bitmap, displayName);
        } else {
            return saveBitmapViaMediaStore(context, bitmap, displayName);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static boolean saveBitmapViaMediaStore(Context context, Bitmap bitmap, String displayName) {
        // Falls back to internal storage when external storage is not mounted.
        Uri saveUri = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        ContentValues values = buildImageValues(context, displayName);
        Uri uri = context.getContentResolver().insert(saveUri, values);
        // A null URI from insert means no row was created, so the method returns false.
        if (uri != null) {
            OutputStream os = null;
            try {
                os = context.getContentResolver().openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                // Clearing IS_PENDING after the bytes are written makes the entry visible to other
                // apps. Success here means the write and the update threw nothing.
                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                context.getContentResolver().update(uri, values, null, null);
                return true;
            } catch (Exception e) {
                // On any failure the half-written row is deleted, so no empty entry is left
                // behind.
                context.getContentResolver().delete(uri, null, null);
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    private static boolean saveBitmapToDcim(Context context, Bitmap bitmap, String displayName) {
        File tempAppDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // targetDir holds the target file, DCIM/<package>/<name>.jpg; when displayName is empty,
        // the current time in milliseconds is used as the name.
        File targetDir = new File(tempAppDir, context.getPackageName() + File.separator + (TextUtils.isEmpty(displayName) ? System.currentTimeMillis() : displayName) + ".jpg");
        boolean success = false;
        OutputStream os = null;
        try {
            // An existing file is kept and then truncated by FileOutputStream, so reusing a name
            // overwrites the earlier image.
            if (!targetDir.exists()) {
                targetDir.getParentFile().mkdirs();
                targetDir.createNewFile();
            }
            os = new BufferedOutputStream(new FileOutputStream(targetDir));
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            // The caller's bitmap is recycled once compress returns, so callers must not use it
            // after this path; the MediaStore path leaves it alive.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The scan runs even when writing failed, and its callback only logs the path and the
        // resulting URI.
        MediaScannerConnection.scanFile(context, new String[]{targetDir.getAbsolutePath()}, new String[]{"image/*"},
                (path, uri) ->
                        Log.logNetwork("SaveUtils", "saveImgToAlbum: " + path + " " + uri));
        return success;
    }

    /**
     * 只给a10以上版本调用
     *
     * @return ContentValues
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    public static ContentValues buildImageValues(Context context, String displayName) {
        ContentValues imageValues = new ContentValues();
        // Uses the same fallback name rule as the path for versions before Android 10.
        imageValues.put(MediaStore.MediaColumns.DISPLAY_NAME, (TextUtils.isEmpty(displayName) ? System.currentTimeMillis() : displayName) + ".jpg");
        imageValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
        String path = Environment.DIRECTORY_DCIM + File.separator + context.getPackageName();
        imageValues.put(MediaStore.MediaColumns.RELATIVE_PATH, path);
        // IS_PENDING 1 keeps the row hidden from other apps until saveBitmapViaMediaStore clears
        // it.
        imageValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
        imageValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
        imageValues.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis());
        imageValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis());
        return imageValues;
    }
}
