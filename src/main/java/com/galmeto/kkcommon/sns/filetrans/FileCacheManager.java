/*
 * Turns a URL and file type into cache paths named by the URL's hashCode, returning the cached
 * path when the final file exists and otherwise starting a download to a temporary path and
 * returning null. When WeakDownloadManager reports completion, onDownloadFinished renames the
 * temporary file to the final name and notifies the caller's FilePathGot. The callbacks map holds
 * the most recent callback per URL until its download ends.
 */
package com.galmeto.kkcommon.sns.filetrans;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.galmeto.downloader.WeakCallback;
import com.galmeto.downloader.WeakDownloadManager;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.util.Log;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class FileCacheManager {
    /**
     * Keyed by URL; a second fetch for the same URL overwrites the earlier caller's entry.
     */
    HashMap<String, FilePathGot> callbacks = new HashMap<>();

    /**
     * With no callback the caller learns the path only on a cache hit; otherwise it gets null and
     * must ask again later.
     */
    @Nullable
    public String getFilePath(String url, @FileType int fileType) {
        return fetchFile(url, fileType, null);
    }

    public String getVideoPath(String url) {
        return getFilePath(url, 2);
    }

    public interface FilePathGot {
        void onSuccess(String path);
        void onError();
    }

    /**
     * For example, a URL whose hashCode is -42 with type 2 becomes videoCacheDir + "-42.mp4"; a
     * type outside 1 to 3 leaves the result an empty string.
     */
    public String buildFinalPath(String url, @FileType int fileType) {
        String result = "";
        switch (fileType) {
            case 1:
                result = Global.pictureCacheDir + "OOXX.jpg";
                break;
            case 2:
                result = Global.videoCacheDir + "OOXX.mp4";
                break;
            case 3:
                result = Global.apngCacheDir + "OOXX.png";
                break;
        }
        result = result.replace("OOXX", url.hashCode() + "");
        return result;
    }

    /**
     * Uses the same naming plus a _tmp suffix, so a partial download never sits under the final
     * name that fetchFile checks for.
     */
    public String buildTempPath(String url, @FileType int fileType) {
        String result = "";
        switch (fileType) {
            case 1:
                result = Global.pictureCacheDir + "OOXX_tmp.jpg";
                break;
            case 2:
                result = Global.videoCacheDir + "OOXX_tmp.mp4";
                break;
            case 3:
                result = Global.apngCacheDir + "OOXX_tmp.png";
                break;
        }
        result = result.replace("OOXX", url.hashCode() + "");
        return result;
    }


    public String fetchFile(String url, @FileType int fileType, FilePathGot callback) {
        String finalPath = buildFinalPath(url, fileType);
        Log.logNetwork("hsw", "file download start path= " + finalPath);
        // On a cache hit the callback runs synchronously, before the path is returned.
        if(new File(finalPath).exists()) {
            if(callback != null) {
                callback.onSuccess(finalPath);
            }
            return finalPath;
        }else {
            callbacks.put(url, callback);
            String tempPath = buildTempPath(url, fileType);
            File tempFile = new File(tempPath);
            // A leftover temporary file from an earlier attempt is deleted before the new download
            // starts.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            // The lambda captures this call's paths and callback, so each download completes
            // against its own caller; realPath is only logged.
            WeakDownloadManager.getInstance().download(url,
                    tempPath, new WeakCallback(realPath ->
                            onDownloadFinished(tempPath, finalPath, url, callback, realPath)
                    ));
            return null;
        }
    }

    private void onDownloadFinished(String tempPath, String finalPath, String url,
                                    FilePathGot callback, String realPath) {
        Log.logNetwork("hsw", "file download success path= " + realPath);
        File is = new File(tempPath);
        File os = new File(finalPath);
        // Success is judged by whether the temporary file exists, not by realPath.
        if(is.exists()) {
            is.renameTo(os);
            // Each completion notifies its own caller; the entry is removed only while it still
            // belongs to that caller.
            if(callback != null) {
                callback.onSuccess(finalPath);
            }
            if(callbacks.get(url) == callback) {
                callbacks.remove(url);
            }
        }else {
            if(callback != null) {
                callback.onError();
            }
            if(callbacks.get(url) == callback) {
                callbacks.remove(url);
            }
        }
    }

    // 1 = picture, 2 = video, 3 = apng
    @IntDef({1, 2, 3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FileType {
    }
}
