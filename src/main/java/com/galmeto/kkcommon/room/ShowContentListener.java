/*
 * Callback with one notification fired when displayed content changes.
 */
package com.galmeto.kkcommon.room;

public interface ShowContentListener {
    void onContentChanged();
}
