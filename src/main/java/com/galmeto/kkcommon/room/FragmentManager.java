/*
 * One process-wide instance, made at class load; the listener map is returned live, so callers add
 * and remove listeners on it directly.
 */
package com.galmeto.kkcommon.room;

import android.util.SparseArray;

import com.galmeto.kkcommon.sns.socket.RoomMessageListener;

/**
 * Holds the room's current fragment and the room message listeners that SocketListener fans out
 * to.
 */
public class FragmentManager {
    private static final FragmentManager instance = new FragmentManager();

    private BaseKKFragment currentFragment;
    /**
     * SparseArray keys are ints; a put with an existing key replaces that listener.
     */
    private final SparseArray<RoomMessageListener> messageListeners = new SparseArray<>();

    public static FragmentManager getInstance() {
        return instance;
    }

    public BaseKKFragment getCurrentFragment() {
        return currentFragment;
    }

    public SparseArray<RoomMessageListener> getMessageListeners() {
        return messageListeners;
    }
}
