/*
 * Downloads the entries of one of three lists (date zips, config PNGs or gift APNGs) into dirPath
 * over blocking HTTP GET on the calling thread. Each file is written to a temp_ file first and
 * renamed once it is complete. A set...(list, path) call stores its list and overwrites the shared
 * maxIndex, totalCount and dirPath, so it must run right before the matching download...(0) call.
 * Each download method handles entry i, reports to its listener, then calls itself with i + 1
 * until maxIndex, adding one stack frame per entry.
 */
package com.galmeto.kkcommon.util;

import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.struct.DateConfigValueInfo;
import com.galmeto.kkcommon.struct.DateDownloadInfo;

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

public class DateDownloadInfoDownLoader {


    /**
     * Only one of these lists is read per run, chosen by which download method is called; the
     * other two keep whatever was set earlier.
     */
    private List<DateDownloadInfo> dateInfos = new ArrayList<>();
    private List<DateConfigValueInfo> configInfos = new ArrayList<>();
    private List<Gift> gifts = new ArrayList<>();
    /**
     * Must be set before downloadConfigInfo or downloadDateInfo, which call it without a null
     * check.
     */
    private DownloadListener downloadListener;
    /**
     * Last valid index of the list most recently passed to a setter; an empty list gives -1, which
     * makes download...(0) return at once with no callback.
     */
    private int maxIndex = 0;
    private int batchSize = 10; //每个文件所占的进度步长
    /**
     * Worked example: 3 entries give totalCount 30, and entry index 2 reports current (2 + 1) * 10
     * = 30, which also makes its isFinish true.
     */
    private int totalCount = 0;//进度总量
    private String dirPath;//要下载到的地址
    /**
     * Optional: downloadApng checks it for null before every callback.
     */
    private DateDownloadInfoDownLoader.ApngDownloadListener apngListener;


    public DateDownloadInfoDownLoader() {
    }

    public void setApngListener(DateDownloadInfoDownLoader.ApngDownloadListener apngListener) {
        this.apngListener = apngListener;
    }

    /**
     * Downloads gifts[i] from its APNG URL to dirPath under its APNG name, then recurses to i + 1;
     * start with 0 after setGifts. Any exception in the try, not just I/O ones, is printed and
     * reported as onFailed, and the chain still moves on.
     */
    public void downloadApng(int i) {
        if (i > maxIndex) return;//超过最大下载数量以后，结束下载
        String urlStr = gifts.get(i).getApngUrl();
        String fileName = gifts.get(i).getAPNGName();
        try {
            URL myUrl = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) myUrl.openConnection();
            // Both values are added rather than replaced, so the request carries no-cache and
            // no-store together.
            conn.addRequestProperty("Cache-Control", "no-cache");
            conn.addRequestProperty("Cache-Control", "no-store");
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            conn.connect();  //和远程资源建立连接
            // This is -1 when the server sends no length, and that value selects the after-loop
            // success branch below.
            int length = conn.getContentLength();  //更新后的文件总大小
            int code = conn.getResponseCode();
            if (code == 200) {
                File fileDir = new File(dirPath);
                // mkdir creates only the last path level, so the parent of dirPath must already
                // exist.
                if (!fileDir.exists()) {
                    fileDir.mkdir();
                }

                // Bytes land under temp_<name> and reach the final name only through the rename,
                // so an interrupted download leaves just the temp file, which the next attempt
                // deletes first.
                File fileNew = new File(fileDir, "temp_" + fileName);
                if (fileNew.exists()) {
                    Util.deleteRecursively(fileNew);
                }
                BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
                int len;
                FileOutputStream fileOutputStream = new FileOutputStream(fileNew);
                BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
                byte[] data = new byte[1024];
                int record = 0;
                // Success is reported in the loop when the bytes read equal Content-Length, or
                // after it when the server sends no length (-1). If the stream ends early, the
                // loop exits without a rename and without any callback.
                while ((len = bis.read(data)) > 0) {
                    bos.write(data, 0, len);
                    // record counts the bytes read so far and is compared against length after
                    // every chunk.
                    record += len;
                    if (record == length) {
                        bis.close();
                        bos.close();
                        fileNew.renameTo(new File(fileDir, fileName));
                        if (apngListener != null) {
                            // isFinish is true only at index maxIndex, because only there does (i
                            // + 1) * batchSize equal totalCount; onSuccess fires before
                            // onProgress.
                            apngListener.onSuccess(gifts.get(i), dirPath, (i + 1) * batchSize == totalCount);
                            apngListener.onProgress((i + 1) * batchSize, totalCount);
                        }
                        break;
                    }
                }
                if (length < 0) {
                    bis.close();
                    bos.close();
                    fileNew.renameTo(new File(fileDir, fileName));
                    if (apngListener != null) {
                        apngListener.onSuccess(gifts.get(i), dirPath, (i + 1) * batchSize == totalCount);
                        apngListener.onProgress((i + 1) * batchSize, totalCount);
                    }
                }
            } else {
                Log.logWarning("DateConfigValueInfoDownLoader", "ResponseCode:" + code + ", msg:" + conn.getResponseMessage());
                if (apngListener != null) {
                    apngListener.onFailed(gifts.get(i), dirPath);
                    apngListener.onProgress((i + 1) * batchSize, totalCount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (apngListener != null) {
                apngListener.onFailed(gifts.get(i), dirPath);
                apngListener.onProgress((i + 1) * batchSize, totalCount);
            }
        }
        // Reached after success, failure or a caught exception alike, so one bad entry does not
        // stop the rest.
        if (i < maxIndex) {
            Log.logNetwork("xxx", "success download");
            downloadApng(i + 1);
        }
    }


    /**
     * Same flow as downloadApng, applied to configInfos: the file is saved under pngFileName() and
     * results go to downloadListener. Start with 0 after setConfigInfos.
     */
    public void downloadConfigInfo(int i) {
        if (i > maxIndex) return;//超过最大下载数量以后，结束下载
        String urlStr = configInfos.get(i).resourceUrl;//资源地址
        String fileName = configInfos.get(i).pngFileName();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.addRequestProperty("Cache-Control", "no-cache");
            conn.addRequestProperty("Cache-Control", "no-store");
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            conn.connect();  //和远程资源建立连接
            int length = conn.getContentLength();  //更新后的文件总大小
            int code = conn.getResponseCode();
            if (code == 200) {
                File fileDir = new File(dirPath);
                if (!fileDir.exists()) {
                    fileDir.mkdir();
                }
                File fileNew = new File(fileDir, "temp_" + fileName);
                if (fileNew.exists()) {
                    Util.deleteRecursively(fileNew);
                }

                BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
                int len;
                FileOutputStream fileOutputStream = new FileOutputStream(fileNew);
                BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
                byte[] data = new byte[1024];
                int record = 0;
                while ((len = bis.read(data)) > 0) {
                    bos.write(data, 0, len);
                    record += len;
                    if (record == length) {
                        bis.close();
                        bos.close();
                        fileNew.renameTo(new File(fileDir, fileName));
                        downloadListener.onSuccess(configInfos.get(i), dirPath, (i + 1) * batchSize == totalCount);
                        downloadListener.onProgress((i + 1) * batchSize, totalCount);
                        break;
                    }
                }
                if (length < 0) {
                    bis.close();
                    bos.close();
                    fileNew.renameTo(new File(fileDir, fileName));
                    downloadListener.onSuccess(configInfos.get(i), dirPath, (i + 1) * batchSize == totalCount);
                    downloadListener.onProgress((i + 1) * batchSize, totalCount);
                }
            } else {
                Log.logWarning("DateConfigValueInfoDownLoader", "ResponseCode:" + code + ", msg:" + conn.getResponseMessage());
                downloadListener.onFailed(configInfos.get(i), dirPath);
                downloadListener.onProgress((i + 1) * batchSize, totalCount);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            downloadListener.onFailed(configInfos.get(i), dirPath);
            downloadListener.onProgress((i + 1) * batchSize, totalCount);
        } catch (IOException e) {
            e.printStackTrace();
            downloadListener.onFailed(configInfos.get(i), dirPath);
            downloadListener.onProgress((i + 1) * batchSize, totalCount);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached after any caught exception, so the chain continues to the next entry.
        if (i < maxIndex) {
            Log.logNetwork("xxx", "success download");
            downloadConfigInfo(i + 1);
        }
    }

    /**
     * Replaces the list reference and resets maxIndex, totalCount and dirPath; two entries give
     * maxIndex 1 and totalCount 20.
     */
    public void setConfigInfos(List<DateConfigValueInfo> configInfos, String path) {
        this.configInfos = configInfos;
        maxIndex = configInfos.size() - 1;
        totalCount = batchSize * configInfos.size();
        this.dirPath = path;
    }

    /**
     * Same sizing as setConfigInfos, applied to gifts; whichever setter ran last decides the
     * bounds for every download method.
     */
    public void setGifts(List<Gift> gifts, String path) {
        this.gifts = gifts;
        maxIndex = gifts.size() - 1;
        totalCount = batchSize * gifts.size();
        this.dirPath = path;
    }

    /**
     * Same sizing, applied to dateInfos for downloadDateInfo.
     */
    public void setDateInfos(List<DateDownloadInfo> dateInfos, String dirPath) {
        this.dateInfos = dateInfos;
        maxIndex = dateInfos.size() - 1;
        totalCount = batchSize * dateInfos.size();
        this.dirPath = dirPath;//调用方传递
    }


    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Downloads dateInfos[i] to dirPath under zipFileName(), then recurses to i + 1; start with 0
     * after setDateInfos.
     */
    public void downloadDateInfo(int i) {
        if (i > maxIndex) return;//超过最大下载数量以后，结束下载
        String urlStr = dateInfos.get(i).resourceUrl;//资源地址
        String fileName = dateInfos.get(i).zipFileName();
        try {
            URL myUrl = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) myUrl.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            conn.addRequestProperty("Cache-Control", "no-cache");
            conn.addRequestProperty("Cache-Control", "no-store");
            conn.connect();  //和远程资源建立连接
            int length = conn.getContentLength();  //更新后的文件总大小
            int code = conn.getResponseCode();
            if (code == 200) {
                File fileDir = new File(dirPath);
                if (!fileDir.exists()) {
                    fileDir.mkdir();
                }
                File fileNew = new File(fileDir, "temp_" + fileName);//避免下载半路奔溃，下载完成后再重命名
                if (fileNew.exists()) {
                    Util.deleteRecursively(fileNew);
                }
                BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
                int len;
                FileOutputStream fileOutputStream = new FileOutputStream(fileNew);
                BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
                byte[] data = new byte[1024];
                int record = 0;
                while ((len = bis.read(data)) > 0) {
                    bos.write(data, 0, len);
                    record += len;
                    if (record == length) {
                        bis.close();
                        bos.close();
                        fileNew.renameTo(new File(fileDir, fileName));
                        downloadListener.onSuccess(dateInfos.get(i), dirPath, (i + 1) * batchSize == totalCount);
                        downloadListener.onProgress((i + 1) * batchSize, totalCount);
                        break;
                    }
                }
                if (length < 0) {
                    bis.close();
                    bos.close();
                    fileNew.renameTo(new File(fileDir, fileName));
                    downloadListener.onSuccess(dateInfos.get(i), dirPath, (i + 1) * batchSize == totalCount);
                    downloadListener.onProgress((i + 1) * batchSize, totalCount);
                }
            } else {
                Log.logWarning("DateConfigValueInfoDownLoader", "ResponseCode:" + code + ", msg:" + conn.getResponseMessage());
                downloadListener.onFailed(dateInfos.get(i), dirPath);
                downloadListener.onProgress((i + 1) * batchSize, totalCount);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            downloadListener.onFailed(dateInfos.get(i), dirPath);
            downloadListener.onProgress((i + 1) * batchSize, totalCount);
        } catch (IOException e) {
            e.printStackTrace();
            downloadListener.onFailed(dateInfos.get(i), dirPath);
            downloadListener.onProgress((i + 1) * batchSize, totalCount);
        }
        if (i < maxIndex) {
            Log.logNetwork("xxx", "success download");
            downloadDateInfo(i + 1);
        }
    }

    /**
     * Shared by downloadDateInfo and downloadConfigInfo; downloadConfigInfo passes its
     * DateConfigValueInfo entries through the DateDownloadInfo parameters.
     */
    public interface DownloadListener {
        void onProgress(int current, int total);

        void onSuccess(DateDownloadInfo info, String path, boolean isFinish);

        void onFailed(DateDownloadInfo info, String path);

    }

    /**
     * Gift counterpart of DownloadListener, used only by downloadApng.
     */
    public interface ApngDownloadListener {
        void onProgress(int current, int total);

        void onSuccess(Gift gift, String path, boolean isFinish);

        void onFailed(Gift gift, String path);

    }


}
