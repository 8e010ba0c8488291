// Stand-in for libVLC, pre-3.0 API (org.videolan.libvlc), not served here.
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/** Sends the player's events to handlers, as messages whose data holds "event" (and "data"). */
public class EventHandler {
    public static final int MediaPlayerEncounteredError = 0x10a;

    private final List<Handler> handlers = new ArrayList<>();

    public synchronized void addHandler(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    synchronized void callback(int event) {
        for (Handler handler : handlers) {
            // Only "event" is set here; libVLC's callback also takes a bundle, which can carry
            // "data".
            Bundle data = new Bundle();
            data.putInt("event", event);
            Message msg = Message.obtain(handler);
            msg.setData(data);
            msg.sendToTarget();
        }
    }
}
