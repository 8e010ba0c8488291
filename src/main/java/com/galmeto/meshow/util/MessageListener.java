/*
 * CallbackManager delivers every event to every registered listener, so each onMsg receives events
 * of all types.
 */
package com.galmeto.meshow.util;

/**
 * Receives the app's messages (request results and notices) sent through CallbackManager.
 */
public interface MessageListener {

    void onMsg(MessageEvent event);
}
