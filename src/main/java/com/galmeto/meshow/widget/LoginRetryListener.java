/*
 * Single-method callback that receives the RoomSettingItem that was tapped.
 */
package com.galmeto.meshow.widget;

/**
 * Told when a RoomSettingItem is tapped.
 */
public interface LoginRetryListener {

    void onClick(RoomSettingItem item);
}
