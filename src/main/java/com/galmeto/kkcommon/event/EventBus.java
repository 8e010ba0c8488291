/*
 * Lazily created singleton that posts each AppEvent to the main thread's handler, which then
 * delivers it to every registered listener in registration order. register stores a listener under
 * a key built from its class name and a counter, and unregister removes it by that key.
 * addListener, removeListener and postEvent are aliases.
 */
package com.galmeto.kkcommon.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands AppEvents to the registered listeners on the main thread. register gives a key that
 * unregister takes back.
 */
public class EventBus {

    public interface EventListener {
        void onEvent(AppEvent event);
    }

    private static EventBus instance;

    private final Map<String, EventListener> listeners = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int nextKey;

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public synchronized String register(EventListener listener) {
        // The counter keeps keys unique, so a listener registered twice gets two keys and is
        // called twice per event.
        String key = listener.getClass().getName() + "#" + (nextKey++);
        listeners.put(key, listener);
        return key;
    }

    public String addListener(EventListener listener) {
        return register(listener);
    }

    public synchronized void unregister(String key) {
        listeners.remove(key);
    }

    public void removeListener(String key) {
        unregister(key);
    }

    /** Queues the event for every listener registered when it is delivered on the main thread. */
    public void post(final AppEvent event) {
        handler.post(() -> {
            List<EventListener> targets;
            synchronized (EventBus.this) {
                // The listeners are copied under the lock, so a listener may unregister during
                // delivery without disturbing the loop, and no listener runs while the lock is
                // held.
                targets = new ArrayList<>(listeners.values());
            }
            for (EventListener listener : targets) {
                listener.onEvent(event);
            }
        });
    }

    public void postEvent(AppEvent event) {
        post(event);
    }
}
