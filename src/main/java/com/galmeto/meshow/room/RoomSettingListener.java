/*
 * Stores the chosen password on the room first, then sends a password request through the room's
 * MessageManager.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.net.socket.MessageManager;
import com.galmeto.meshow.net.socket.MessageUtil;
import com.galmeto.meshow.room.poplayout.RoomSettingPopWindow;

/**
 * The owner chose a room password (or none): it is kept and sent over the room socket.
 */
class RoomSettingListener implements RoomSettingPopWindow.SettingListener {

    private final ChatRoom room;

    RoomSettingListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onPasswordChanged(String password) {
        room.authPassword = password;
        MessageManager manager = room.getMessageMgr();
        // Without a message manager the password is only kept on the room: nothing is sent and no
        // error is raised.
        if (manager != null) {
            manager.sendMessage(MessageUtil.createPasswordRequest(password));
        }
    }
}
