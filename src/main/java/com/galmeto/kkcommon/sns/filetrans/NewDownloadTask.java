/*
 * A download request tied to an Android context, holding the URL, the target path, a progress view
 * tag and a cancel flag. The manager calls downloadCallback, which forwards to proxyCallback,
 * which in turn calls the caller's listener. On success or failure, proxyCallback also removes
 * this task from the context's destroy listeners. When the context is destroyed, onDestroy cancels
 * the task through the manager and clears context, listener and proxyCallback, so later worker
 * events stop at downloadCallback.
 */
package com.galmeto.kkcommon.sns.filetrans;

import android.content.Context;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkcommon.activity.KKBaseContext;
import com.galmeto.kkcommon.util.Log;

public class NewDownloadTask implements KKBaseContext.DestroyListener {
    Context context;
    String url;
    private String filePath;
    private Object tag;

    private boolean cancelled;

    Callback listener;
    /**
     * The manager calls this object; the null checks matter because onDestroy sets proxyCallback
     * to null while the worker may still be running.
     */
    Callback downloadCallback = new Callback() {

        @Override
        public void onFailed(long reason) {
            if (proxyCallback != null) {
                proxyCallback.onFailed(reason);
            }
        }

        @Override
        public void onSuccess(String filePath) {
            if (proxyCallback != null) {
                proxyCallback.onSuccess(filePath);
            }
        }

        @Override
        public void onStart() {
            if (proxyCallback != null) {
                proxyCallback.onStart();
            }
        }

    };
    Callback proxyCallback = new Callback() {
        @Override
        public void onFailed(final long reason) {
            KKNullCheck.ifNotNull(listener, it -> {
                it.onFailed(reason);
            });
            Log.logNetwork("hsw", "NewDownloadTask fail url=" + url);
            KKBaseContext.runWithKKContext(context, it -> {
                unregisterFailed(it);
            });
        }

        @Override
        public void onSuccess(final String filePath) {
            KKNullCheck.ifNotNull(listener, it -> {
                it.onSuccess(filePath);
            });
            Log.logNetwork("hsw", "NewDownloadTask success url=" + url);
            KKBaseContext.runWithKKContext(context, it -> {
                unregisterSuccess(it);
            });
        }

        @Override
        public void onStart() {
            KKNullCheck.ifNotNull(listener, it -> {
                it.onStart();
            });
        }

        private void unregisterFailed(KKBaseContext it) {
            it.removeDestroyListener(NewDownloadTask.this);
        }

        private void unregisterSuccess(KKBaseContext it) {
            it.removeDestroyListener(NewDownloadTask.this);
        }

    };

    public interface Callback {
        void onStart();
        void onSuccess(String filePath);
        void onFailed(long reason);
    }

    private void registerDestroyListener(KKBaseContext kkCtx) {
        kkCtx.removeDestroyListener(this);
    }

    public void cancel() {
        this.cancelled = true;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof NewDownloadTask) {
            // Tasks match on URL only while this one is not cancelled; a cancelled task equals
            // nothing, not even itself, which affects removal from the queue.
            return url != null && url.equals(((NewDownloadTask) o).getUrl()) && !cancelled;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        Log.logNetwork("hsw", "cancel task by ctx destroy");
        // Cancelling comes before the fields are cleared, so the manager still sees an uncancelled
        // task when it removes it from the queue.
        NewDownloadManager.getInstance().cancelTask(this);
        KKBaseContext.runWithKKContext(context, it -> {
            registerDestroyListener(it);
        });

        // With these cleared, events still arriving from the worker go through downloadCallback's
        // null check and reach no listener.
        context = null;
        listener = null;
        proxyCallback = null;
    }

    public Object getTag() {
        return tag;
    }

    public Context getContext() {
        return context;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
