/*
 * A process-wide listener registry. register stores listeners in a LinkedHashMap under generated
 * keys, and every send path ends in dispatch, which copies the values under the lock and calls
 * onMsg outside it, in registration order. Sends from the main thread are delivered at once, sends
 * from other threads go through a main-looper Handler, and post always queues.
 */
package com.galmeto.meshow.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands MessageEvents to the registered MessageListeners on the main thread. register gives a key
 * that unregister takes back; one listener registered twice keeps its first key.
 */
public class CallbackManager {

    private static CallbackManager instance;

    /**
     * Insertion order is kept, so listeners are called in the order they registered.
     */
    private final Map<String, MessageListener> listeners = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only grows and is changed under the lock, so a key freed by unregister is never handed out
     * again.
     */
    private int nextKey;

    public static synchronized CallbackManager getInstance() {
        if (instance == null) {
            instance = new CallbackManager();
        }
        return instance;
    }

    /**
     * The duplicate check compares identity (==), not equals, and scans every entry.
     */
    public synchronized String register(MessageListener listener) {
        for (Map.Entry<String, MessageListener> e : listeners.entrySet()) {
            if (e.getValue() == listener) {
                return e.getKey();
            }
        }
        // A key looks like "SomeActivity#3": the listener's class name plus the counter value.
        String key = listener.getClass().getName() + "#" + (nextKey++);
        listeners.put(key, listener);
        return key;
    }

    public String addListener(MessageListener listener) {
        return register(listener);
    }

    public String getCallback(MessageListener listener) {
        return register(listener);
    }

    /**
     * Unknown or null keys are ignored, so unregistering twice does no harm.
     */
    public synchronized void unregister(String key) {
        if (key != null) {
            listeners.remove(key);
        }
    }

    public void removeListener(String key) {
        unregister(key);
    }

    /** Delivers the event on the main thread to every listener registered at that time. */
    public void sendMessage(final MessageEvent event) {
        // On the main thread the listeners run before sendMessage returns; from any other thread
        // this returns at once and delivery happens later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            handler.post(() -> dispatch(event));
        }
    }

    public void send(MessageEvent event) {
        sendMessage(event);
    }

    /** Always queues the event, so it arrives after the current work of the main thread. */
    public void post(final MessageEvent event) {
        handler.post(() -> dispatch(event));
    }

    /**
     * dispatch itself runs on the caller's thread; only sendMessage and post move delivery to the
     * main thread.
     */
    public void dispatch(MessageEvent event) {
        List<MessageListener> targets;
        synchronized (this) {
            // The snapshot lets a listener register or unregister from inside onMsg without
            // disturbing the loop, and keeps the lock free while listeners run. A listener removed
            // during dispatch still gets this event.
            targets = new ArrayList<>(listeners.values());
        }
        for (MessageListener listener : targets) {
            listener.onMsg(event);
        }
    }
}
