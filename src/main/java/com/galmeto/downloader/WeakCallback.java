/*
 * Holds a result callback and an optional completion callback through weak references, so a queued
 * download does not keep them reachable. The manager calls notifyResult with the file path on
 * success and notifyComplete when a task ends without a path; a callback that was null or has been
 * collected is skipped.
 */
package com.galmeto.downloader;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkbasiclib.callbacks.Callback1;

import java.lang.ref.WeakReference;

public final class WeakCallback {

    WeakReference<Callback0> completionCallback;
    WeakReference<Callback1<String>> stringCallback;

    protected void notifyComplete() {
        KKNullCheck.ifRefNotNull(completionCallback, cb -> {
            cb.invoke();
        });
    }
    protected void notifyResult(String path) {
        KKNullCheck.ifRefNotNull(stringCallback, cb -> {
            cb.accept(path);
        });
    }

    public WeakCallback(Callback1<String> strCallback) {
        this(strCallback, null);
    }

    /**
     * Callers must keep their own strong reference to these callbacks, or they may be collected
     * before the download ends and never run.
     */
    public WeakCallback(Callback1<String> strCallback, Callback0 completionCallback) {
        if (strCallback != null)
            stringCallback = new WeakReference<>(strCallback);
        if (completionCallback != null)
            this.completionCallback = new WeakReference<>(completionCallback);
    }
}
