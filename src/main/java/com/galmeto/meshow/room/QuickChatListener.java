/*
 * Callback that receives the text of the picked quick chat line.
 */
package com.galmeto.meshow.room;

/**
 * Told which ready-made chat line was picked in the room's quick chat list.
 */
public interface QuickChatListener {

    void onMsg(String msg);
}
