/*
 * Singleton that flattens GiftDataManager's categories into one list of gifts. Categories are
 * walked in their order and gifts in category order, and each gift is kept only at its first
 * place.
 */
package com.galmeto.meshow.room.gift;

import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts of the room's gift tabs, read from GiftDataManager's categories in their order; a
 * gift in several tabs is listed once.
 */
public class GiftTabManager {

    /**
     * Created when the class loads. Every caller shares this one instance.
     */
    private static final GiftTabManager instance = new GiftTabManager();

    public static GiftTabManager getInstance() {
        return instance;
    }

    /**
     * Builds a fresh list on every call, so later changes to the categories appear on the next
     * call.
     */
    public List<Gift> getGiftList() {
        List<Gift> gifts = new ArrayList<>();
        for (GiftCategory category : GiftDataManager.getInstance().getCategories()) {
            for (Gift gift : category.getGifts()) {
                // Duplicates are found with Gift.equals by a linear scan. A gift in tabs 1 and 3
                // stays at its tab 1 position.
                if (!gifts.contains(gift)) {
                    gifts.add(gift);
                }
            }
        }
        return gifts;
    }
}
