/*
 * Computes a file's md5 on a shared thread pool and hands the result to a listener on that pool
 * thread. A hashing exception is reported as null. An empty path returns at once and never calls
 * the listener.
 */
package com.galmeto.upload;

import android.text.TextUtils;

import com.galmeto.kkcommon.util.KKThreadPool;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

import java.io.File;

/**
 * 上传文件相关工具类
 *
 */
public class MeshowUploadUtil {
    public static final String TAG = "MeshowUploadUtil";

    public static void getFileMd5(String filePath, GetResMd5Listener md5Listener) {
        if (TextUtils.isEmpty(filePath)) {
            Log.logNetwork(TAG, "file path empty");
            return;
        }
        // The File is built on the caller's thread, but the file is read only inside the pooled
        // task.
        File file = new File(filePath);
        KKThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try{
                    String md5 = Util.fileMd5(file);
                    if (md5Listener != null){
                        md5Listener.onMd5Ready(md5);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (md5Listener != null){
                        md5Listener.onMd5Ready(null);
                    }
                }
            }
        });

    }

    interface GetResMd5Listener{
        void onMd5Ready(String md5);
    }

}
