/*
 * Runs queued file downloads one at a time on a single background thread, writing each task's URL
 * body to its path and reporting a result code for the task through HttpMessageDump.sendNow with
 * message id 202. The worker peeks the head task, checks the SD card and the cancel flag,
 * downloads, and removes the task only when it is finished. While the queue is empty the worker
 * blocks on waitLock, and cancelAll clears the queue and notifies that lock. Progress is posted as
 * PercentRunnable through a Handler made in the constructor.
 */
package com.galmeto.kkcommon.sns.filetrans;

import android.os.Handler;
import android.text.TextUtils;

import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

@Deprecated
public class DownloadManager {
    /**
     * Created lazily by getInstance the first time it is called.
     */
    private static DownloadManager instance=null;
    private DownloadTaskThread taskThread;
    /**
     * The worker only peeks while downloading, so the active task stays in this queue until its
     * result is sent.
     */
    private Queue<DownloadTask> taskQueue=null;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * progress runnables run on that thread.
     */
    private Handler handler=null;

    private DownloadManager() {
        this.taskQueue=  new LinkedBlockingQueue<DownloadTask>();
        this.handler = new Handler();
        this.taskThread=new DownloadTaskThread();
        this.taskThread.start();
    }

    public static DownloadManager getInstance() {
        if(instance==null)
            instance=new DownloadManager();
        return instance;
    }

    /**
     * Notifies the worker so it re-checks the queue; any exception is logged and swallowed.
     */
    private void wakeTaskThread(){
        try {
            synchronized (taskThread.waitLock) {
                if (Thread.holdsLock(taskThread.waitLock) )
                    taskThread.waitLock.notify();
            }
        } catch (Exception e) {
            Log.logWarning("DownloadManager", "mDownloadThread Exception");
            e.printStackTrace();
        }
    }

    /**
     * Pending tasks are dropped without any sendNow report, while a task already downloading keeps
     * going and is still reported when it ends.
     */
    public void cancelAll() {
        if(taskQueue!=null)
            taskQueue.clear();
        wakeTaskThread();
    }



    class DownloadTaskThread extends Thread{
        /**
         * Monitor shared by the worker's wait and wakeTaskThread's notify.
         */
        public Object waitLock = new Object();
        private boolean stopped=false;
        @Override
        public void run() {
            while (!stopped){

                // After waking, the loop tests the queue again rather than assuming a task
                // arrived.
                if(taskQueue.isEmpty()){
                    Log.logInfo("DownloadManager","===>DownloadTaskThread Wait");
                    synchronized(waitLock) {
                        try {
                            waitLock.wait();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.logInfo("DownloadManager","===>DownloadTaskThread Wake up");
                    }
                }else {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    DownloadTask mTask = taskQueue.peek();

                    // With no SD card mounted, the task is reported with code 2 and dropped before
                    // any connection is made.
                    if (!Util.isSdCardMounted()) {
                        Log.logWarning("DownloadManager", ">>no_sdcard");
                        taskQueue.remove(mTask);
                        HttpMessageDump.getInstance().sendNow(202, 2L, new DownloadTask[]{mTask});
                        continue;
                    }
                    // A task cancelled before it starts is reported with code 80 and is never
                    // connected.
                    if (mTask.isCancelled()) {
                        Log.logWarning("DownloadManager", ">>no_sdcard");
                        taskQueue.remove(mTask);
                        HttpMessageDump.getInstance().sendNow(202, 80L, new DownloadTask[]{mTask});
                        continue;
                    }
                    // A null or empty URL goes to the else branch and is reported with code -93.
                    if (!TextUtils.isEmpty(mTask.getUrl())) {
                        long result = 0;
                        File saveFile = new File(mTask.getPath());
                        URL url;
                        URLConnection conn = null;
                        InputStream is = null;
                        FileOutputStream fos = null;
                        try {
                            // 创建连接
                            url = new URL(mTask.getUrl());
                            conn = url.openConnection();
                            // Connect times out after 20 seconds and each read after 60; a read
                            // timeout raises SocketTimeoutException, which maps to -91.
                            conn.setConnectTimeout(20*1000);
                            conn.setReadTimeout(60*1000);
                            conn.connect();
                            is = conn.getInputStream();
                            saveFile.getParentFile().mkdirs();
                            if(saveFile.exists()) saveFile.delete();
                            fos = new FileOutputStream(saveFile);
                            long fileSize = conn.getContentLength();
                            Log.logInfo("DownloadManager", "filesize-->" + fileSize);
                            // 读取发送数据
                            byte[] buffer = new byte[8 * 1024];
                            int len = 0;
                            int sum = 0;
                            int percent = 0;

                            while ((len = is.read(buffer)) > 0) {
                                if(mTask.isCancelled()) break;

                                if(!Util.isSdCardMounted()) {
                                    Log.logWarning("DownloadManager", ">>no_sdcard");
                                    break;
                                }

                                sum += len;
                                fos.write(buffer, 0, len);
                                // For example, 4096 of 16384 bytes gives 4096 / 16384.0 * 100 =
                                // 25; a content length of 0 keeps the percent at 0 and avoids the
                                // division.
                                percent = fileSize == 0 ? 0 : (int) (sum / (float) fileSize * 100);
                                Log.logTaskMessage("DownloadManager","downloading..." + percent + "%");
                                // A runnable is posted for every buffer read, but only for tasks
                                // that carry a tag.
                                if (null != handler) {

                                    if (mTask.getTag() != null) {
                                        handler.post(new PercentRunnable(mTask.getContext(), percent, mTask.getTag()));
                                    }else {
                                        Log.logTaskMessage("DownloadManager","mTask.mtvPercent == null ||  mTask.getContext() == null");
                                    }

                                }
                            }

                            // A cancel seen before or during the read loop sets code 80,
                            // overriding the default 0.
                            if (mTask.isCancelled()) {
                                result = 80L;
                            }

                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            result = -93L;
                        } catch (SocketTimeoutException e) {
                            e.printStackTrace();
                            result = -91L;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            result = 3L;
                        } catch (Exception e) {
                            e.printStackTrace();
                            result = -1;
                        } finally {
                            // Each stream is closed in its own try, so a failed close of one does
                            // not skip the other.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        HttpMessageDump msgDump = HttpMessageDump.getInstance();
                        Log.logInfo("DownloadManager", "===>download complete");
                        // Any non-zero result deletes whatever was written, so a file stays at the
                        // path only after result 0.
                        if(result!=0&&saveFile.exists()){
                            Log.logInfo("DownloadManager",">>>>delete file when download failed-"+saveFile.delete());
                        }

                        taskQueue.remove(mTask);
                        msgDump.sendNow(202, result, new DownloadTask[]{mTask});

                    } else {
                        HttpMessageDump msgDump =HttpMessageDump.getInstance();

                        Log.logWarning("DownloadManager", "mTask.mDownloadUrl == null");
                        msgDump.sendNow(202, -93L,  new DownloadTask[] { mTask });
                        taskQueue.remove(mTask);
                    }
                }
            }
        }
    }

}
