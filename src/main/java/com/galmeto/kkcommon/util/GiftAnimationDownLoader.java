/*
 * Downloads a list of animation packages one after another over HTTP into downloadDir and reports
 * each outcome through DownloadListener. setDownloadData must run first to fill infos, lastIndex
 * and totalCount. setDownloadListener must also be called before any download, because every
 * success or failure calls the listener. downloadFromIndex saves each body as temp_ plus the name,
 * renames it once the byte count matches, then recurses into the next index. downloadFirstInfo
 * handles only the first entry, and both methods block the calling thread on network I/O.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;

import com.galmeto.kkcommon.struct.AnimationsListDownloadInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

// 礼物动画压缩包下载
public class GiftAnimationDownLoader {

    private List<AnimationsListDownloadInfo> infos = new ArrayList<>();
    /**
     * Index of the last entry, size minus 1; an empty list gives -1, so downloadFromIndex(0)
     * returns at once.
     */
    private int lastIndex = 0;
    public String downloadDir;
    /**
     * Progress is counted in fixed units of 10 per entry rather than in bytes, and totalCount is
     * the number of entries times this value.
     */
    private int groupSize = 10;
    private int totalCount = 0;
    private Context context;
    private DownloadListener listener;
    private DownloadAndZipManager.OnSingleDownloadListen singleDownloadListener;

    public GiftAnimationDownLoader(Context context) {
        this.context = context;
    }

    private int downloadType = 0; // 0: 预压缩包名 1: 压缩包名 2: bundle名

    public DownloadAndZipManager.OnSingleDownloadListen getSingleDownloadListener() {
        return singleDownloadListener;
    }

    /**
     * Walks from startIndex through lastIndex by recursion, one stack frame per entry, whatever
     * the outcome of each entry.
     */
    public void downloadFromIndex(int startIndex) {
        if (startIndex > lastIndex) {
            return;
        }
        String downLoadUrl = infos.get(startIndex).downLoadUrl;
        // The empty-string prefix turns a null pre-zip name into the text null instead of a null
        // reference.
        String saveFileName = "" + infos.get(startIndex).getAnimationPreZipName();
        if(downloadType == 1){
            saveFileName = infos.get(startIndex).getAnimationZipName();
        } else if(downloadType == 2){
            saveFileName = infos.get(startIndex).getAnimationBundleName();
        }

        try {
            URL url = new URL(downLoadUrl);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            conn.addRequestProperty("Cache-Control", "no-cache");
            // addRequestProperty appends rather than replaces, so the request carries both
            // Cache-Control values.
            conn.addRequestProperty("Cache-Control", "no-store");

            // getContentLength gives -1 when the server sends no length, and the checks after the
            // copy loop treat that case as success.
            conn.connect();
            // 获取文件大小
            int length = conn.getContentLength();


            int ResponseCode = conn.getResponseCode();
            if (ResponseCode == HttpURLConnection.HTTP_OK) {
                File dropperFileDir = new File(downloadDir);
                if (!dropperFileDir.exists()) {
                    // mkdir creates only the last folder, so the parent of downloadDir must
                    // already exist.
                    dropperFileDir.mkdir();
                }
                // 创建文件
                File tmpFile = new File(dropperFileDir,
                        "temp_" + saveFileName);
                if (tmpFile.exists()) {
                    Util.deleteRecursively(tmpFile);
                }

                BufferedInputStream is = new BufferedInputStream(conn.getInputStream());

                FileOutputStream fileOutputStream = new FileOutputStream(tmpFile);
                BufferedOutputStream outputStream = new BufferedOutputStream(fileOutputStream);
                // 创建缓冲区
                byte buf[] = new byte[1024];

                int len = 0;// 当前读取的长度
                int readLength = 0; // 已经读取的总长度
                // 将网络流写入文件
                while ((len = is.read(buf)) > 0) {

                    outputStream.write(buf, 0, len);
                    readLength += len;

                    // 下载完成
                    if (readLength == length) {
                        // Both streams are closed before the rename so the final file holds every
                        // byte.
                        is.close();
                        outputStream.close();

                        tmpFile.renameTo(new File(dropperFileDir, saveFileName));
                        // Example: 3 entries give totalCount 30, so finishing index 2 reports 30
                        // of 30 with isAll true, while index 0 reports 10 of 30.
                        listener.onSuccess(infos.get(startIndex), downloadDir, groupSize * (startIndex + 1) == totalCount);
                        listener.onProgress(groupSize * (startIndex + 1), totalCount);
                        break;
                    }

                }
                // 长度未知或提前结束
                if (readLength != length) {
                    // Reached when the stream ended short of the declared length or the length was
                    // unknown. An unknown length (-1) counts as success, a short body counts as
                    // failure, and on failure the temp file stays under its temp name.
                    is.close();
                    outputStream.close();
                    if (length < 0) {
                        tmpFile.renameTo(new File(dropperFileDir, saveFileName));
                        listener.onSuccess(infos.get(startIndex), downloadDir, groupSize * (startIndex + 1) == totalCount);
                    } else {
                        listener.onFailure(infos.get(startIndex));
                    }
                    listener.onProgress(groupSize * (startIndex + 1), totalCount);
                }

            } else {
                // A non-200 response only logs a warning and fires no listener callback for this
                // entry, yet the walk still moves on to the next index.
                Log.logWarning("GiftAnimationDownLoader","ResponseCode:" + ResponseCode + ", msg:" + conn.getResponseMessage());
            }
        }catch (MalformedURLException e) {
            // A malformed URL or an I/O error reports failure and still advances progress for this
            // entry.
            e.printStackTrace();
            listener.onFailure(infos.get(startIndex));
            listener.onProgress(groupSize * (startIndex + 1), totalCount);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onFailure(infos.get(startIndex));
            listener.onProgress(groupSize * (startIndex + 1), totalCount);
        }

        // The log line and the recursion happen whatever the outcome of the current entry.
        if (startIndex < lastIndex) {
            Log.logNetwork("xxx", "success download");
            downloadFromIndex(startIndex + 1);
        }

    }

    public void setSingleDownloadListener(DownloadAndZipManager.OnSingleDownloadListen singleDownloadListener) {
        this.singleDownloadListener = singleDownloadListener;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;

    }

    /**
     * Replaces the whole list and recomputes the counters from it, so infos must not be null.
     */
    public void setDownloadData(List<AnimationsListDownloadInfo> infos, String dir, int type) {
        this.infos = infos;
        this.lastIndex = infos.size() - 1;
        this.totalCount = infos.size() * groupSize;
        this.downloadDir = dir;
        downloadType = type;
    }

    /**
     * isAll is true in downloadFromIndex only for the entry whose index reaches the end of the
     * list, and it is always true in downloadFirstInfo.
     */
    public  interface DownloadListener {
        void  onSuccess(AnimationsListDownloadInfo info, String path, boolean isAll);

        void onFailure(AnimationsListDownloadInfo info);

        /**
         * @param current 当前所有动画下载进度，非单个下载动画进度
         * @param countLength 动画进度总大小，非单个下载动画大小
         */
        void onProgress(int current, int countLength);

    }

    /**
     * Downloads only the first entry, saving it under the zip name whatever downloadType is, and
     * reports progress 0 of 0 after success or failure.
     */
    public void downloadFirstInfo() {
        if (infos == null || infos.size() == 0) {
            return;
        }
        AnimationsListDownloadInfo downloadInfo = infos.get(0);
        if (downloadInfo == null) {
            return;
        }
        String downLoadUrl = downloadInfo.downLoadUrl;
        String saveFileName = "" + downloadInfo.animationId;
        String saveFileZipName = downloadInfo.getAnimationZipName();
        try {
            URL url = new URL(downLoadUrl);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            conn.addRequestProperty("Cache-Control", "no-cache");
            conn.addRequestProperty("Cache-Control", "no-store");

            conn.connect();
            // 获取文件大小
            int length = conn.getContentLength();


            int ResponseCode = conn.getResponseCode();
            if (ResponseCode == HttpURLConnection.HTTP_OK) {
                File dropperFileDir = new File(downloadDir);
                if (!dropperFileDir.exists()) {
                    dropperFileDir.mkdir();
                }
                // 创建文件
                File tmpFile = new File(dropperFileDir,
                        "temp_" + saveFileZipName);
                if (tmpFile.exists()) {
                    Util.deleteRecursively(tmpFile);
                }

                BufferedInputStream is = new BufferedInputStream(conn.getInputStream());
                FileOutputStream fileOutputStream = new FileOutputStream(tmpFile);
                BufferedOutputStream outputStream = new BufferedOutputStream(fileOutputStream);
                // 创建缓冲区
                byte buf[] = new byte[1024];

                int len = 0;// 当前读取的长度
                int readLength = 0; // 已经读取的总长度
                // 将网络流写入文件
                while ((len = is.read(buf)) > 0) {

                    outputStream.write(buf, 0, len);
                    readLength += len;

                    // 下载完成
                    if (readLength == length) {
                        is.close();
                        outputStream.close();
                        // Saved under getAnimationZipName, the same name GiftAnimationZip passes
                        // to FollowGiftZipUtil.unzip.
                        tmpFile.renameTo(new File(dropperFileDir, saveFileZipName));
                        listener.onSuccess(downloadInfo, downloadDir, true);
                        listener.onProgress(0, 0);
                        break;
                    }

                }
                // 长度未知或提前结束
                if (readLength != length) {
                    is.close();
                    outputStream.close();
                    if (length < 0) {
                        tmpFile.renameTo(new File(dropperFileDir, saveFileZipName));
                        listener.onSuccess(downloadInfo, downloadDir, true);
                    } else {
                        listener.onFailure(downloadInfo);
                    }
                    listener.onProgress(0, 0);
                }

            } else {
                Log.logWarning("GiftAnimationDownLoader","ResponseCode:" + ResponseCode + ", msg:" + conn.getResponseMessage());
            }
        }catch (MalformedURLException e) {
            e.printStackTrace();
            listener.onFailure(downloadInfo);
            listener.onProgress(0, 0);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onFailure(downloadInfo);
            listener.onProgress(0, 0);
        }



    }
}
