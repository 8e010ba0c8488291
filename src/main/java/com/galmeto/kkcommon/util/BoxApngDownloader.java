/*
 * Downloads the first entry of a configured list of archive infos by HTTP GET into a save
 * directory. It writes to a temp_-prefixed file and renames it to the archive name once the body
 * is judged complete. Results go to the listener as onSuccess or onFailure, followed by
 * onProgress(0, 0). The method runs synchronously on the caller's thread. configure and
 * setListener are needed first, because results are reported only through the listener.
 */
package com.galmeto.kkcommon.util;

import com.galmeto.kkcommon.struct.BoxApngDownloadInfo;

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

/**
 *  动画文件下载器
 */
public class BoxApngDownloader {

    //动画资源包下载信息
    private List<BoxApngDownloadInfo> downloadInfos = new ArrayList<>();
    private DownloadListener listener;

    //保存目录
    public String savePath;

    public BoxApngDownloader() {}


    /**
     *  配置参数
     * @param downloadInfos 资源包信息
     * @param savePath 保存路径（只需要保存目录即可，不需要包含具体文件名）
     */
    public void configure(List<BoxApngDownloadInfo> downloadInfos,
                          String savePath) {
        this.downloadInfos = downloadInfos;
        this.savePath = savePath;
    }

    /**
     *  下载队列中的第一个资源包
     */
    public void download() {
        // Returns silently for a null or empty list; each call handles only index 0 and leaves the
        // list unchanged.
        if(null == downloadInfos || downloadInfos.size() == 0) return;

        BoxApngDownloadInfo downloadInfo = downloadInfos.get(0);
        if(downloadInfo == null) return;

        String downloadPath = downloadInfo.url;
        String fileName = downloadInfo.name + "";
        String zipFileName = downloadInfo.zipFileName();


        try {
            URL url = new URL(downloadPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            // addRequestProperty keeps both Cache-Control values instead of replacing the first,
            // so the request asks caches neither to serve nor to store the response.
            conn.addRequestProperty("Cache-Control", "no-cache");
            conn.addRequestProperty("Cache-Control", "no-store");
            conn.connect();
            // Returns -1 when the length is unknown; then the file is accepted once the stream ends.
            int lengthofFile = conn.getContentLength();
            int respCode = conn.getResponseCode();
            if(respCode == 200) {
                File dir = new File(savePath);
                // mkdir creates only the last directory level, so the parent of savePath must
                // already exist.
                if (!dir.exists()) {
                    dir.mkdir();
                }
                // Writing under a temp_ name keeps a partial download from carrying the final
                // archive name; a leftover temp file is deleted first.
                File file = new File(dir, "temp_" + zipFileName);
                if (file.exists()) {
                    Util.deleteRecursively(file);
                }

                int total = 0;
                int count;
                BufferedInputStream bis = new BufferedInputStream(conn
                        .getInputStream());

                FileOutputStream fos = new FileOutputStream(file);
                BufferedOutputStream bos = new BufferedOutputStream(fos);

                // Reads in 1024-byte chunks; read returns -1 at end of stream, which ends the
                // loop.
                byte bs[] = new byte[1024];
                while ((count = bis.read(bs)) > 0) {
                    bos.write(bs, 0, count);
                    total += count;
                    // Completion is detected by byte count; a short or unknown-length stream is
                    // handled after the loop.
                    if (total == lengthofFile) {
                        bis.close();
                        bos.close();
                        File rightFile = new File(dir, zipFileName);
                        file.renameTo(rightFile);
                        // isLast is passed as true because each call handles a single archive.
                        listener.onSuccess(downloadInfo, savePath, true);
                        // onProgress(0, 0) follows each onSuccess and onFailure call here and
                        // carries no real percentage.
                        listener.onProgress(0, 0);
                        break;
                    }
                }
                // After the in-loop success, total equals a nonzero length, so this block is
                // skipped. Otherwise, a 5000-byte body with no Content-Length gives lengthofFile
                // -1 and total 5000, and is renamed and reported as success. A body cut off at
                // 3000 of 5000 bytes is reported as failure. An empty body declared as length 0
                // counts as success.
                if (total != lengthofFile || total == 0) {
                    bis.close();
                    bos.close();
                    if (lengthofFile < 0 || total == lengthofFile) {
                        file.renameTo(new File(dir, zipFileName));
                        listener.onSuccess(downloadInfo, savePath, true);
                    } else {
                        listener.onFailure(downloadInfo);
                    }
                    listener.onProgress(0, 0);
                }

            }else {
                // A non-200 response is reported as a failure.
                Log.logWarning("BoxApngDownloader", "ResponseCode:" + conn.getResponseCode() +
                        ", msg:" + conn.getResponseMessage());
                listener.onFailure(downloadInfo);
                listener.onProgress(0, 0);
            }
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
            listener.onFailure(downloadInfo);
            listener.onProgress(0, 0);
        }
        catch (IOException e) {
            e.printStackTrace();
            listener.onFailure(downloadInfo);
            listener.onProgress(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setListener(DownloadListener listener){
        this.listener = listener;
    }

    /**
     *  批量下载回调
     */
    public interface DownloadListener {
        /**
         * 当前下载速度百分比, 成功/失败都会调用
         * @param currPercent 当前下载百分比
         * @param maximumPercent 最大百分比
         */
        void onProgress(int currPercent, int maximumPercent);

        /**
         *  当某一项下载结束
         * @param info 下载的信息
         * @param filePath 文件下载的路径
         * @param isLast 是否是下载队列的最后一个
         */
        void onSuccess(BoxApngDownloadInfo info, String filePath, boolean isLast);

        /**
         *  下载失败回调
         * @param info 下载失败的信息
         */
        void onFailure(BoxApngDownloadInfo info);
    }

}
