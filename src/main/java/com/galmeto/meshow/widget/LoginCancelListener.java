/*
 * RoomSettingItemGroup implements this and checks the item passed to onSwitch.
 */
package com.galmeto.meshow.widget;

/**
 * Told when a RoomSettingItem is touched to be switched on (RoomSettingItemGroup listens so).
 */
public interface LoginCancelListener {

    void onSwitch(RoomSettingItem item);
}
