/*
 * A one-method callback, so callers can pass a lambda; it carries only the new visibility.
 */
package com.galmeto.meshow.util.widget;

/**
 * Told when a screen's message area shows or hides.
 */
public interface MsgListener {

    void onChanged(boolean visible);
}
