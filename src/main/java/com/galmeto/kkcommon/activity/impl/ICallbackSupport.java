/*
 * Declares access to the activity callback that an object holds.
 */
package com.galmeto.kkcommon.activity.impl;

import com.galmeto.kkcommon.activity.IActivityCallback;

public interface ICallbackSupport {
    IActivityCallback getCallback();
}
