/*
 * Pairs a gift id with a name and an unlock count that stays -1 until set. Ordering and equality
 * both use only the gift id.
 */
package com.galmeto.kkcommon.room.gift;

import androidx.annotation.NonNull;

public class UnLockGift implements Comparable<UnLockGift> {
    private int unlockCount = -1;
    private int giftId;
    private String name;

    public int getUnlockCount() {
        return unlockCount;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setUnlockCount(int unlockCount) {
        this.unlockCount = unlockCount;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Sorts in ascending order by gift id; comparing id 5 against id 9 gives -1.
     */
    @Override
    public int compareTo(@NonNull UnLockGift gift) {
        return Integer.compare(giftId, gift.getGiftId());
    }


    @Override
    public boolean equals(Object obj) {
        // Matches on simple class name before casting, so the name and unlock count play no part
        // in equality.
        if (obj != null && obj.getClass().getSimpleName().equals(this.getClass().getSimpleName())) {
            UnLockGift compareGift = (UnLockGift) obj;
            return compareGift.getGiftId() == giftId;
        } else
            return false;
    }
}
