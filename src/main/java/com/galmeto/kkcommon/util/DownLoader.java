/*
 * Downloads the items of downloadList in order on the calling thread, removing each one from the
 * head of the caller's own list, since setDownloadList stores that reference. Each item is fetched
 * by HTTP GET and written straight to its getUniqueKey() path, with no temporary name. The
 * callback gets percent progress per chunk, then onFinish on success or onFailed on a non-200
 * reply or exception, and the loop moves on either way. Finished items get progress 1 and go into
 * finishedList when one is set.
 */
package com.galmeto.kkcommon.util;

import com.galmeto.kkcommon.struct.DownloadItemInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class DownLoader {
    private static final String TAG = DownLoader.class.getSimpleName();
    private DownloadCallback callback;
    private List<DownloadItemInfo> downloadList;
    private List<DownloadItemInfo> finishedList;

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void setDownloadList(List<DownloadItemInfo> downloadList) {
        this.downloadList = downloadList;
    }

    public void setFinishedList(List<DownloadItemInfo> finishedList) {
        this.finishedList = finishedList;
    }

    /**
     * Returns with no callback when the list is null or empty; callback and finishedList may both
     * be null.
     */
    public void startDownload() {
        Log.logTaskMessage(TAG, "start   mDownloadList = " + downloadList);
        if (downloadList == null || downloadList.size() == 0) return;
        Log.logTaskMessage(TAG, "start   mDownloadList.size() = " + downloadList.size());
        // Fixed from the starting size, so count and total in callbacks are 1-based against the
        // original length: with 4 items, the last reports count 4 of 4 and gets isFinish true.
        int maxIndex = downloadList.size() - 1;
        Log.logTaskMessage(TAG, "start   maxIndex = " + maxIndex);
        int currentIndx = 0;
        while (downloadList.size() > 0) {
            DownloadItemInfo info = downloadList.remove(0);
            String urlStr = info.filePath;
            String filePath = info.getUniqueKey();//存放路径+文件名称
            String dirPath = info.getPathPrefix();//存放路径
            Log.logTaskMessage(TAG, "start ** currentIndx = " + currentIndx + " ** urlStr = " + urlStr);
            try {
                // Only the text after the last '/' is form-encoded, then '+' becomes %20: a/b/my
                // file.png turns into a/b/my%20file.png, while a literal '+' was already encoded
                // as %2B and stays that way. Without any '/', the whole string is encoded.
                urlStr = urlStr.substring(0, urlStr.lastIndexOf('/') + 1) + URLEncoder.encode(urlStr.substring(urlStr.lastIndexOf('/') + 1), "UTF-8")
                        .replaceAll("\\+", "%20");
                URL myUrl = new URL(urlStr);
                Log.logTaskMessage(TAG, "start *** after ** urlStr = " + urlStr);
                HttpURLConnection urlCon = (HttpURLConnection) myUrl.openConnection();
                urlCon.setDoInput(true);
                urlCon.setRequestMethod("GET");
                urlCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                urlCon.addRequestProperty("Cache-Control", "no-cache");
                urlCon.addRequestProperty("Cache-Control", "no-store");
                urlCon.connect();  //和远程资源建立连接
                int length = urlCon.getContentLength();  //更新后的文件总大小
                Log.logTaskMessage(TAG, "start   length = " + length + " ** urlCon.getResponseCode() = " + urlCon.getResponseCode());
                if (urlCon.getResponseCode() == 200) {
                    File fileDir = new File(dirPath);
                    // mkdir creates only the final level of getPathPrefix(), so its parent must
                    // already exist.
                    if (!fileDir.exists()) {
                        fileDir.mkdir();
                    }

                    // Any file already at the target path is deleted first, so a retry starts from
                    // an empty file.
                    File fileNew = new File(filePath);  //创建相应文件
                    if (fileNew.exists()) {
                        Util.deleteRecursively(fileNew);
                    }

                    BufferedInputStream bis = new BufferedInputStream(urlCon.getInputStream());
                    int len;
                    FileOutputStream fileOutputStream = new FileOutputStream(fileNew);
                    BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
                    byte[] data = new byte[1024];
                    int record = 0;
                    while ((len = bis.read(data)) > 0) {
                        bos.write(data, 0, len);
                        record += len;
                        // Integer percent of Content-Length, reported before the completion check:
                        // 512 of 2048 bytes gives 25.
                        int progress = record * 100 / length;
                        if (callback != null) {
                            Log.logTaskMessage(TAG, "start *** onProgress ** progress = " + progress);
                            callback.onProgress(info, progress, currentIndx + 1, maxIndex + 1);
                        }
                        if (record == length) {
                            info.progress = 1;
                            if (finishedList != null) {
                                finishedList.add(info);
                            }
                            Log.logTaskMessage(TAG, "start *** onFinish ** currentIndx = " + currentIndx + " ** maxIndex = " + maxIndex);
                            // isFinish compares this item's position with the last index of the
                            // original list, so it is true for the last item even if earlier ones
                            // failed.
                            if (callback != null) callback.onFinish(info, currentIndx == maxIndex);
                            bis.close();
                            bos.close();
                            break;
                        }
                    }
                    // With no Content-Length (-1), the loop ran until read returned nothing more,
                    // and the item is treated as finished here.
                    if (length < 0) {
                        info.progress = 1;
                        if (finishedList != null) {
                            finishedList.add(info);
                        }
                        Log.logTaskMessage(TAG, "start *** onFinish ** currentIndx = " + currentIndx + " ** maxIndex = " + maxIndex);
                        if (callback != null) callback.onFinish(info, currentIndx == maxIndex);
                        bis.close();
                        bos.close();
                    }
                } else {
                    Log.logWarning(TAG, "ResponseCode:" + urlCon.getResponseCode() + ", msg:" + urlCon.getResponseMessage());
                    if (callback != null) callback.onFailed(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.logTaskMessage(TAG, "start ** Exception ** onFailed");
                if (callback != null) callback.onFailed(info);
            }
            // Incremented after success and failure alike, which keeps count aligned with the
            // original position.
            currentIndx++;
        }
    }

    public interface DownloadCallback {
        void onProgress(DownloadItemInfo info, int progress, int count, int total);

        void onFinish(DownloadItemInfo info, boolean isFinish);

        void onFailed(DownloadItemInfo info);


    }

}
