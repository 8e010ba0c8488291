/*
 * Starts the system crop activity on an image. Its output goes to a new MediaStore entry on
 * Android 10 and above, or to a new file on older versions. The output URI, file path and result
 * callback are held in static fields, so a second crop started before the first finishes
 * overwrites them. Each launch uses a fresh request code and, when the activity supports it,
 * installs a result dispatch that forwards to handleActivityResult.
 */
package com.galmeto.kkcommon.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.IActivityCallback;
import com.galmeto.kkcommon.activity.impl.IActivityResultSupport;
import com.galmeto.kkcommon.activity.impl.ICallbackSupport;

import java.io.File;
import java.lang.ref.WeakReference;

@Deprecated
public class MatisseUtil {
    /**
     * Pre-incremented before use, so the first request code is 0x1000f39.
     */
    private static int requestCodeCounter = 0xf38;
    static int requestCodeBase = 0x100_0000;
    /**
     * Held weakly, so a callback with no other strong reference may be collected before a result
     * arrives.
     */
    static WeakReference<Callback1<String>> resultCallback;
    static String cameraImagePath;
    static Uri outputUri;

    /*
     * System crop
     */
    public static void cropImage(Activity activity, Uri input, Callback1<Intent> onPreDispatchIntent, Callback1<String> callback) {
        // A null source shows a toast and starts nothing.
        if (input == null) {
            Util.showShortToastRes(R.string.kk_crop_source_empty);
            return;
        }

        try {
            registerResultListener(activity);
            resultCallback = new WeakReference<>(callback);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, String.valueOf(System.currentTimeMillis()));
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000L);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                }
                outputUri = KKCommonApplication.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // Before Android 10 the output is a plain file, and only this branch sets
                // cameraImagePath.
                File output = createImageFile();
                cameraImagePath = output.getAbsolutePath();
                outputUri = Uri.fromFile(output);
            }
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(input, "image/*");
            intent.putExtra("crop", "true");
            // A 4 by 4 aspect ratio requests a square crop. With return-data false, the result is
            // written to the EXTRA_OUTPUT URI instead of being returned in the intent.
            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 4);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("circleCrop", "true");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            // Lets the caller adjust or add extras after the defaults are set and before launch.
            if (onPreDispatchIntent != null) {
                onPreDispatchIntent.accept(intent);
            }
            activity.startActivityForResult(intent, nextRequestCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File createImageFile(){
        // The file name is the current time in milliseconds plus .jpg, appended directly to the
        // path from FileUtils.getExtraOutputDirectory.
        String path = new StringBuilder().append(FileUtils.getExtraOutputDirectory()).append(System.currentTimeMillis()).append(".jpg").toString();
        File file = new File(path);
        // Only the parent directories are created; the file itself is not created here.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    static int nextRequestCode() {
        // OR with 0x1000000 sets a bit above the counter's range. For example, counter 0xf38
        // becomes 0xf39 and the code is 0x1000f39.
        return requestCodeBase | ++requestCodeCounter;
    }

    private static void registerResultListener(Activity activity) {
        // Activities lacking either interface get no dispatch, so their crop results are not
        // routed to handleActivityResult from here.
        if (activity instanceof ICallbackSupport) {
            IActivityCallback activityCallback = ((ICallbackSupport) activity).getCallback();
            if (activityCallback instanceof IActivityResultSupport) {
                ((IActivityResultSupport) activityCallback).setActivityResultDispatch((requestCode, resultCode, data) -> {
                    handleActivityResult(requestCode, resultCode, data);
                });
            }
        }
    }

    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

}
