/*
 * Queues DownloadTasks on a single-thread executor, so files are fetched one at a time. The URLs
 * of waiting or running tasks are kept in a set, so the same URL is never queued twice at once.
 * Each fetch writes to a ".part" file beside the target and renames it only after the whole body
 * was read. When a fetch ends, its URL leaves the set before event 202 is sent, so a listener of
 * that event can queue it again.
 */
package com.galmeto.meshow.net.download;

import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.MessageEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches files one after the other in the background. Each finished task is announced as event
 * 202 (result 0 when the file was saved) with the task as its object.
 */
public class DownloadManager2 {

    private static final DownloadManager2 instance = new DownloadManager2();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Set<String> pending = new HashSet<>();

    public static DownloadManager2 getInstance() {
        return instance;
    }

    /** True while a task for url is waiting or running. */
    public synchronized boolean isDownloaded(String url) {
        return pending.contains(url);
    }

    public synchronized void addTask(final DownloadTask task) {
        // Set.add returns false when the URL is already waiting or running; the second task is
        // then dropped and gets no event of its own.
        if (!pending.add(task.getUrl())) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int rc = download(task) ? 0 : -1;
                // The same lock as addTask and isDownloaded, since this runs on the executor's
                // thread.
                synchronized (DownloadManager2.this) {
                    pending.remove(task.getUrl());
                }
                CallbackManager.getInstance().send(new MessageEvent(202, rc, 0, task.getUrl(), null, task));
            }
        });
    }

    private static boolean download(DownloadTask task) {
        File target = new File(task.getPath());
        // The body goes to a separate file first, so the target path only ever holds a completely
        // read download.
        File part = new File(task.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200 gives rc -1 before a ".part" file is even created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            // A failed rename also reports -1, though the ".part" file then stays on disk.
            return part.renameTo(target);
        } catch (Exception e) {
            // Removes a half-written ".part" file, for example after a read timeout of 30 s.
            part.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
