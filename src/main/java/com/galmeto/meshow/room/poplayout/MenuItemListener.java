/*
 * Callback through which a user's menu reports the chosen action code together with the ChatTarget
 * it applies to.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.room.chat.ChatTarget;

/**
 * Told which entry of a user's menu was chosen (0 card, 1 gift, 2 chat, 3 kick, 4 kick at once).
 */
public interface MenuItemListener {

    void onMenuItemClick(int action, ChatTarget user);
}
