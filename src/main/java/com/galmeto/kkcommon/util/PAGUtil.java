/*
 * loadPag maps a URL to a file path in the cache. If that file exists it reports the path at once;
 * otherwise it downloads the file on KKThreadPool. Either way the answer arrives on the main
 * thread.
 */
package com.galmeto.kkcommon.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.Global;

import java.io.File;

/**
 * Loads PAG animation files into the pag cache folder, named after the URL's hash.
 */
public class PAGUtil {

    /** Calls back on the main thread with the local path, once the file is there; not at all on failure. */
    public static void loadPag(String url, Callback1<String> callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The file name is the URL's hashCode, which can be negative, e.g. "-17.pag".
        String path = Global.pagDir + url.hashCode() + ".pag";
        Handler main = new Handler(Looper.getMainLooper());
        if (new File(path).exists()) {
            main.post(() -> callback.accept(path));
            return;
        }
        KKThreadPool.getInstance().execute(() -> {
            // The download goes to a temporary name that includes the thread id, and the final
            // name appears only through the rename after a complete download.
            String tmp = path + "." + Thread.currentThread().getId() + ".tmp";
            if (Util.downloadFile(url, tmp) > 0 && new File(tmp).renameTo(new File(path))) {
                main.post(() -> callback.accept(path));
            }
        });
    }
}
