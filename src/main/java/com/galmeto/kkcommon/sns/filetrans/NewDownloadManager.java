/*
 * Runs file downloads one at a time on a single background thread that starts when the singleton
 * is built. The worker takes each task from taskQueue and checks storage, cancellation and the
 * URL. It then streams the response into a "_tmp" file beside the target, renames that file into
 * place and reports through the task's downloadCallback. Progress values are posted through
 * handler as PercentRunnable objects. Cancellation is a flag on the task that the worker checks
 * before connecting, between reads, after the transfer and just before reporting success.
 */
package com.galmeto.kkcommon.sns.filetrans;

import android.os.Handler;
import android.text.TextUtils;

import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.LinkedBlockingQueue;

public class NewDownloadManager {

    /**
     * Created lazily by getInstance; building it also starts the worker thread, so the first call
     * decides which thread owns handler.
     */
    private static NewDownloadManager instance;
    private DownloadTaskThread downloadThread;
    private LinkedBlockingQueue<NewDownloadTask> taskQueue = null;
    private Handler handler = null;

    private NewDownloadManager() {
        taskQueue = new LinkedBlockingQueue<>();
        // A Handler built without a Looper argument binds to the constructing thread's looper, so
        // progress runnables run on whichever thread first called getInstance; that thread must
        // have a looper.
        handler = new Handler();
        downloadThread = new DownloadTaskThread();
        downloadThread.start();
    }

    public static NewDownloadManager getInstance() {
        if (instance == null) {
            instance = new NewDownloadManager();
        }
        return instance;
    }

    /**
     * Order matters: remove runs before cancel because equals returns false once the task is
     * cancelled, so reversing the two lines would leave a queued task in place. A task already
     * taken by the worker is stopped by the flag at its next check instead.
     */
    public void cancelTask(NewDownloadTask task) {
        taskQueue.remove(task);
        task.cancel();
    }

    /**
     * Drops pending tasks without calling any of their callbacks; a download already in progress
     * keeps running.
     */
    public void clearTasks() {
        if (taskQueue != null) {
            taskQueue.clear();
        }
    }

    /**
     * 处理下载任务的类
     */
    class DownloadTaskThread extends Thread {
        private boolean quit = false;

        /**
         * Task the worker is currently handling; it is reset to null at the top of each loop pass.
         */
        NewDownloadTask task = null;

        @Override
        public void run() {
            while (!quit) {
                task = null;
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    // Lowers this thread's priority so long transfers yield to foreground work.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    task = taskQueue.take();
                    if (task == null) {
                        return;
                    }

                    if (!Util.isSdCardMounted()) {
                        Log.logWarning("DownloadManager", ">>no_sdcard");
                        // Storage missing is reported as code 2 before onStart, so the listener
                        // never sees a start event for this task.
                        task.downloadCallback.onFailed(2L);
                        continue;
                    }

                    if (handleCancelled(task)) {
                        continue;
                    }

                    if (TextUtils.isEmpty(task.getUrl())) {
                        Log.logWarning("DownloadManager", "mTask.mDownloadUrl == null");
                        taskQueue.remove(task);
                        // Empty URL shares code -93 with the malformed-URL case below.
                        task.downloadCallback.onFailed(-93L);
                        continue;
                    }

                    task.downloadCallback.onStart();

                    String downloadFilepath = task.getFilePath();
                    String downloadTmpFileName = downloadFilepath + "_tmp";

                    File destFile = new File(downloadFilepath);
                    // An existing target file counts as success without any network access;
                    // onStart has already fired, so the listener sees a start followed directly by
                    // success.
                    if (destFile.exists()) {
                        Log.logNetwork("hsw", "downloadFilepath exist");
                        task.downloadCallback.onSuccess(downloadFilepath);
                        continue;
                    }

                    long resultCode = 0;
                    // For example, the target "/sdcard/a.apk" is first written as
                    // "/sdcard/a.apk_tmp".
                    File tmpFile = new File(downloadTmpFileName);
                    try {
                        URL url = new URL(task.getUrl());
                        URLConnection con = url.openConnection();
                        con.addRequestProperty("Cache-Control", "no-cache");
                        // addRequestProperty appends, so both Cache-Control values are sent rather
                        // than the second replacing the first.
                        con.addRequestProperty("Cache-Control", "no-store");
                        con.setConnectTimeout(20000);
                        con.setReadTimeout(60 * 1000);
                        // Asking for identity encoding keeps the server from compressing the body,
                        // so the content length matches the bytes counted below.
                        con.setRequestProperty("Accept-Encoding", "identity");
                        con.connect();

                        inputStream = con.getInputStream();
                        // Creates any missing parent directories before the output stream opens
                        // the temp file, and removes a leftover temp file from an earlier attempt.
                        tmpFile.getParentFile().mkdirs();
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }
                        outputStream = new FileOutputStream(tmpFile);
                        // Returns -1 when the server sends no length, which makes the computed
                        // percent negative, so the rename below then relies on reaching end of stream.
                        long fileSize = con.getContentLength();
                        Log.logInfo("DownloadManager", "filesize-->" + fileSize);
                        byte[] buffer = new byte[8192];
                        int bytesRead = 0, bytesWritten = 0, percent = 0, progress = 0;

                        // A continue here still passes through finally, which closes both streams;
                        // handleCancelled has already reported code 80.
                        if (handleCancelled(task)) {
                            continue;
                        }

                        // Reading stops at end of stream (read returns -1), on cancel, or when
                        // storage disappears. In the last two cases bytesRead is still positive,
                        // which keeps complete false below.
                        while ((bytesRead = inputStream.read(buffer)) > 0 && !task.isCancelled()) {
                            if (!Util.isSdCardMounted()) {
                                // sdcard not mounted
                                Log.logWarning("DownloadManager", ">>no_sdcard");
                                break;
                            }
                            bytesWritten += bytesRead;
                            outputStream.write(buffer, 0, bytesRead);
                            if (fileSize == 0) {
                                percent = 0;
                            } else {
                                // Float math avoids integer truncation before scaling: 4096 bytes
                                // written of 8192 gives 0.5 * 100 = 50.
                                progress = (int) ((float) bytesWritten / (float) fileSize * 100f);
                                percent = progress;
                            }
                            Log.logTaskMessage("DownloadManager", "downloading..." + percent + "%");
                            if (handler != null) {
                                if (task.getTag() != null) {
                                    // The tag is the view to update; each chunk gets its own
                                    // runnable, so the value posted is fixed when it is created.
                                    PercentRunnable run = new PercentRunnable(task.getContext(), percent, task.getTag());
                                    handler.post(run);
                                } else {
                                    Log.logTaskMessage("DownloadManager", "mTask.mtvPercent == null ||  mTask.getContext() == null");
                                }
                            }

                        }
                        // Only a fully received file is renamed into place; a stopped or partial
                        // transfer leaves the _tmp file on disk and is reported as error -1.
                        boolean complete = bytesRead <= 0 && (fileSize <= 0 || percent >= 100);
                        if (!complete || !tmpFile.exists() || !tmpFile.renameTo(destFile)) {
                            resultCode = -1L;
                        }

                        // A cancel that stopped the loop is reported here as 80 rather than as the
                        // -1 set just above.
                        if (handleCancelled(task)) {
                            continue;
                        }

                    } catch (MalformedURLException e) {
                        e.printStackTrace();

                        // Codes: -93 bad URL, -91 connect or read timeout, 3 file not found, -1
                        // any other exception.
                        resultCode = -93L;
                    } catch (SocketTimeoutException e) {
                        e.printStackTrace();
                        // 网络链接失败，请检查网络
                        resultCode = -91L;
                    } catch (FileNotFoundException e) {
                        // For HTTP connections, getInputStream throws FileNotFoundException on a
                        // 404, so a missing remote file also lands here, as does a temp file that
                        // cannot be created.
                        resultCode = 3L;
                        e.printStackTrace();
                    } catch (Exception e) {
                        resultCode = -1L;
                        e.printStackTrace();
                    } finally {
                        // Runs on every path, including the continue statements inside the try, so
                        // both streams are always closed before the next task.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Log.logInfo("DownloadManager", "===>download complete");

                    if (resultCode == 0) {
                        // Final check, so a cancel that arrives after the rename still reports 80
                        // instead of success; the renamed file stays on disk.
                        if (handleCancelled(task)) {
                            continue;
                        }
                        task.downloadCallback.onSuccess(task.getFilePath());
                    } else {
                        task.downloadCallback.onFailed(resultCode);
                    }

                } catch (Exception e) {
                }

            }
        }

        /**
         * Returns true after reporting code 80 and dropping the task's downloadCallback; callers
         * must then skip the rest of the task with continue.
         */
        private boolean handleCancelled(NewDownloadTask task) {
            if (task.isCancelled()) {
                taskQueue.remove(task);
                task.downloadCallback.onFailed(80L);
                task.downloadCallback = null;
                return true;
            }
            return false;
        }
    }
}
