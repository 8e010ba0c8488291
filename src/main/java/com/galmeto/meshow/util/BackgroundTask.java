/*
 * Adapts a TaskThread task: execute() only forwards to the subclass's doInBackGround(), which
 * holds the actual work.
 */
package com.galmeto.meshow.util;

import com.galmeto.kkcommon.util.TaskThread;

/**
 * A job for a TaskThread: the thread's execute() runs doInBackGround() off the main thread.
 */
public abstract class BackgroundTask extends TaskThread.AbstractTask {

    public abstract void doInBackGround();

    @Override
    public void execute() {
        doInBackGround();
    }
}
