package com.galmeto.bangim.app.common.view;

/**
 * Lets the opener of a chat page close it.
 */
public interface IMDetailCallback {
    void close();
}
