/*
 * Radio-style group: add makes the group each item's switch listener, and onSwitch forwards to
 * check, which leaves only the touched item checked.
 */
package com.galmeto.meshow.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one RoomSettingItem of a set checked: touching an item checks it and unchecks the rest.
 */
public class RoomSettingItemGroup implements LoginCancelListener {

    private final List<RoomSettingItem> items = new ArrayList<>();

    /**
     * Returns this, so adds can be chained.
     */
    public RoomSettingItemGroup add(RoomSettingItem item) {
        items.add(item);
        item.setSwitchListener(this);
        return this;
    }

    public void check(RoomSettingItem checked) {
        for (RoomSettingItem item : items) {
            // Compares by identity; passing an item that is not in the group unchecks every
            // member.
            item.setChecked(item == checked);
        }
    }

    @Override
    public void onSwitch(RoomSettingItem item) {
        check(item);
    }
}
