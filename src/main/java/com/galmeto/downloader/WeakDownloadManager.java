/*
 * Downloads files one at a time on a single background thread fed by a blocking queue. download
 * returns at once: if the target file exists the callback is told immediately, otherwise a Task is
 * queued unless an equal one with the same url and path is already waiting. The thread takes each
 * task, streams the response into path plus "_tmp", renames that file to the target once complete,
 * and reports through the task's WeakCallback. Per-task working state lives in fields of the
 * thread and is reset before and after each download.
 */
package com.galmeto.downloader;

import com.galmeto.basic.util.KKNullCheck;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.LinkedBlockingQueue;

public class WeakDownloadManager {
    /**
     * Created lazily; the constructor starts the download thread, so the first call also spawns
     * it.
     */
    public static WeakDownloadManager getInstance() {
        if (instance == null)
            instance = new WeakDownloadManager();
        return instance;
    }

    private static WeakDownloadManager instance;
    private LinkedBlockingQueue<Task> taskQueue = null;

    private DownloadTaskThread downloadThread;
    private WeakDownloadManager() {
        taskQueue = new LinkedBlockingQueue();
        downloadThread = new DownloadTaskThread();
        downloadThread.start();
    }

    /**
     * An existing file at location counts as already downloaded, and cb.notifyResult then runs on
     * the caller's thread.
     */
    public void download(String url, String location, WeakCallback cb) {
        File locationFile = new File(location);
        if (locationFile.exists()) {
            cb.notifyResult(location);
            return;
        }
        Task task = new Task(url, location, cb);
        // Equality uses url and path only, so a second request for the same pair while the first
        // is waiting is dropped and its callback never runs. A task the thread has already taken
        // is no longer in the queue, so it can be queued again.
        if (taskQueue.contains(task)) {
            Log.trace("WeakDownloadManager", "exist in queue =>" + url);
            return;
        }
        taskQueue.add(task);
    }

    /**
     * The callback and the cancelled flag take no part in equals or hashCode.
     */
    static class Task {

        private final String url, path;
        WeakCallback callback;
        boolean cancelled = false;

        public Task(String url_, String path_, WeakCallback cb) {
            url = url_; path = path_;
            callback = cb;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Task task = (Task) o;

            if (!url.equals(task.url)) return false;
            return path.equals(task.path);

        }

        @Override
        public int hashCode() {
            int result = url.hashCode();
            result = 31 * result + path.hashCode();
            return result;
        }

        public WeakCallback getCallback() {
            return callback;
        }

        public boolean isCancelled() {
            return this.cancelled;
        }
    }

    /**
     * Loops until stopped, handling one task per iteration; any exception that escapes an
     * iteration is swallowed so the loop goes on to the next task.
     */
    class DownloadTaskThread extends Thread {
        private boolean stopped = false;
        Task currentTask = null;

        @Override
        public void run() {
            // Runs once on the download thread, before the first task is taken.
            KKNullCheck.ifNotNull(Config.threadStartCallback, tcb -> tcb.invoke());
            while (!stopped) {
                try {
                    currentTask = null;
                    // Blocks until a task is queued.
                    currentTask = taskQueue.take();
                    if (currentTask == null) {
                        return;
                    }
                    // Reset so a previous task's success does not carry over.
                    downloadStatus = 0;
                    if (notifyIfCancelled(currentTask)) {
                        continue;
                    }

                    // A null or empty url is not fetched; the callback gets notifyComplete instead
                    // of a path.
                    if (currentTask.url == null || currentTask.url.length() <= 0) {
                        Log.trace("WeakDownloadManager", "mTask.mDownloadUrl == null");
                        taskQueue.remove(currentTask);
                        KKNullCheck.ifNotNull(currentTask.getCallback(), cb -> {
                            cb.notifyComplete();
                        });
                    }
                    else {
                        url = null;
                        connection = null;
                        input = null;
                        output = null;

                        filePath = currentTask.path;
                        // The body goes to a sibling temp file first, so the target name, which
                        // download() and the check below treat as finished, appears only once the
                        // transfer completes.
                        tempPath = currentTask.path + "_tmp";
                        targetFile = new File(filePath);
                        // The file may have been produced by an earlier task while this one waited
                        // in the queue.
                        if (targetFile.exists()) {
                            KKNullCheck.ifNotNull(currentTask.getCallback(), cb -> notifyFileReady(cb));
                            continue;
                        }
                        tempFile = new File(tempPath);

                        try {
                            url = new URL(currentTask.url);
                            connection = url.openConnection();
                            connection.addRequestProperty("Cache-Control", "no-cache");
                            connection.addRequestProperty("Cache-Control", "no-store");
                            connection.setConnectTimeout(Config.connectTimeout);
                            connection.setReadTimeout(Config.readTimeout);
                            Config.notifyConnection(connection);
                            connection.connect();
                            input = connection.getInputStream();

                            // Creates any missing parent directories and removes a leftover temp
                            // file from an earlier attempt.
                            tempFile.getParentFile().mkdirs();
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }

                            output = new FileOutputStream(tempFile);
                            // getContentLength returns -1 when the length is unknown or exceeds
                            // Integer.MAX_VALUE.
                            long filesize = connection.getContentLength();
                            int downloadSize = 0;
                            Log.trace("WeakDownloadManager", ">>file size=" + filesize);
                            byte temp[] = new byte[1024 * 8];
                            int readSize = 0;
                            int downloadFilePercent = 0;

                            if (notifyIfCancelled(currentTask)) {
                                continue;
                            }

                            // Reads 8 KB chunks until read returns -1 at end of stream or the task
                            // is cancelled.
                            while ((readSize = input.read(temp)) > 0 && !currentTask.isCancelled()) {
                                downloadSize += readSize;
                                output.write(temp, 0, readSize);

                                if (filesize <= 0) {
                                    downloadFilePercent = 0;
                                } else {
                                    // Float division keeps the fraction before the cast: 4096 of
                                    // 8192 bytes gives 50, all 8192 gives 100.
                                    downloadFilePercent = (int) ((float) downloadSize / filesize * 100.0f);
                                }
                                Log.trace("WeakDownloadManager", ">>file downloading..." + downloadFilePercent + "%");
                            }

                            // The rename happens only when the percentage reached 100, or, for a
                            // zero or unknown content length, when the read was not cancelled.
                            if (tempFile != null && tempFile.exists()
                                    && (downloadFilePercent >= 100 || (filesize <= 0 && !currentTask.isCancelled()))) {
                                // After the rename, later exists() checks on the target path find
                                // the finished file.
                                tempFile.renameTo(targetFile);
                            }
                            if (notifyIfCancelled(currentTask)) {
                                continue;
                            }
                            // Reached only when no exception was thrown and no continue above was
                            // taken.
                            downloadStatus = 1;
                        } catch (Exception e1) {
                            // Any failure, including a timeout or an HTTP error status that makes
                            // getInputStream throw, leaves the status at 0.
                            downloadStatus = 0;
                            e1.printStackTrace();
                        } finally {
                            // Closes both streams whatever happened; this finally also runs for
                            // the continue statements inside the try.
                            try {
                                if (input != null) {
                                    input.close();
                                    input = null;
                                }
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }

                            try {
                                if (output != null) {
                                    output.close();
                                    output = null;
                                }
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }

                            // tempFile is left set here because the failure check below still
                            // needs it.
                            url = null;
                            connection = null;
                            filePath = null;
                            tempPath = null;
                            targetFile = null;

                        }

                        Log.debug("WeakDownloadManager", "===>download complete");

                        // On failure the partial temp file is deleted and the caller gets
                        // notifyComplete instead of a path.
                        if (downloadStatus != 1 && tempFile != null && tempFile.exists()) {
                            Log.debug("WeakDownloadManager", ">>>>delete file when download failed-" + tempFile.delete());
                            tempFile = null;
                            KKNullCheck.ifNotNull(currentTask.getCallback(), cb -> {
                                cb.notifyComplete();
                            });
                            continue;
                        }
                        tempFile = null;

                        if (notifyIfCancelled(currentTask)) {
                            continue;
                        }

                        // The callback receives the target path.
                        KKNullCheck.ifNotNull(currentTask.getCallback(), cb -> notifyComplete(cb));
                    }
                } catch (Exception e) {

                }
            }
        }

        /**
         * Tells the callback the task ended and returns true, so the caller can continue with the
         * next task.
         */
        private boolean notifyIfCancelled(Task task) {
            if (task.isCancelled()) {
                KKNullCheck.ifNotNull(task.getCallback(), cb -> cb.notifyComplete());
                return true;
            }
            return false;
        }

        /**
         * Reads currentTask, so it must run on the download thread while that task is still being
         * handled; notifyFileReady below works the same way.
         */
        private void notifyComplete(WeakCallback cb) {
            cb.notifyResult(currentTask.path);
        }

        private void notifyFileReady(WeakCallback cb) {
            cb.notifyResult(currentTask.path);
        }

        int downloadStatus = 0 /*0初始化 1下载成功*/;
        /**
         * Working state for one task, touched only by the download thread and cleared before each
         * download and in the finally block.
         */
        String filePath, tempPath;
        URL url = null;
        URLConnection connection = null;
        File tempFile, targetFile;
        InputStream input = null;
        FileOutputStream output = null;
    }
}
