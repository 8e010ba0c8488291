/*
 * A single run method, so a lambda can supply the deferred work.
 */
package com.galmeto.kkcommon.util;

/**
 * A piece of work kept until what it waits for is ready.
 */
public interface PendingTask {
    void run();
}
