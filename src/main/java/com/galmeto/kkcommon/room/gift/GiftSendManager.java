/*
 * Holds app-wide gift sending state through a lazily created single instance. Gift items and
 * counts are kept in tables keyed by gift id, next to the current, pending and combo counters that
 * the send flow reads and writes.
 */
package com.galmeto.kkcommon.room.gift;

import java.util.ArrayList;
import java.util.Hashtable;

public class GiftSendManager {
    private static GiftSendManager instance;

    public static GiftSendManager getInstance() {
        if (instance == null) {
            synchronized (GiftSendManager.class) {
                instance = new GiftSendManager();
            }
        }
        return instance;
    }

    /**
     * 聊天室中人员列表
     */
    private ArrayList<GiftRoomMember> roomMembers = new ArrayList<>();
    private ArrayList<GiftRoomMember> pendingMembers = new ArrayList<>();

    public Hashtable<Integer, GiftItem> giftItems = new Hashtable<>();

    public Hashtable<Integer, Integer> giftCounts = new Hashtable<>();

    public GiftItem currentItem;
    public int sendCount = 1;
    public int giftId = 0;
    public int comboId = -1;
    public int lastComboCount = -1;
    public int sendId = -1;
    public int lastSendId = -1;
    public int pendingCount = 0;
    public int lastGiftId = -1;
    public int comboCount = -1;
    public GiftItem pendingItem = null;

    /**
     * Removes the entries for the current giftId from both tables, so giftId must name the gift to
     * drop before calling.
     */
    public void removeCurrentGift() {
        giftItems.remove(giftId);
        giftCounts.remove(giftId);
    }

    /**
     * Clears only the current item and combo count; ids, send count and pending fields keep their
     * values.
     */
    public void reset() {
        currentItem = null;
        comboCount = 0;
    }
}
