/*
 * Declares how an activity result dispatcher is attached to a callback.
 */
package com.galmeto.kkcommon.activity.impl;

public interface IActivityResultSupport {
    void setActivityResultDispatch(IActivityResultDispatch resultDispatch);
}
