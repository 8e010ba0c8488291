/*
 * Holds one category of gifts: a Vector of Gift objects kept free of duplicates by addGift, plus a
 * name, a banner, extra info entries and a load status. Gifts enter through addGift, replaceGifts
 * or updateStock, and updateStock also recounts or removes stock entries by id. Categories sort by
 * sortKey and are equal when their categoryId matches. Status 3 means loaded, and reset returns
 * the category to status 1 while keeping its id and sort key.
 */
package com.galmeto.kkcommon.room.gift;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 礼物分类
 */
public class GiftCategory implements Comparable<GiftCategory> {
    protected long sortKey; // 排序方式，升序
    protected int categoryId;
    protected String categoryName;
    protected Vector<Gift> gifts;
    protected int displayType;
    protected int categoryType;
    protected int status;
	protected GiftBannerInfo bannerInfo;
    protected ArrayList<ExtendGiftInfo> extendGiftList; // 扩展内容

    /**
     * The gift vector, banner and extra list all start non-null, so they can be used without
     * checks until a setter is passed null.
     */
    public GiftCategory() {
        gifts = new Vector<>();
		bannerInfo = new GiftBannerInfo();
        extendGiftList = new ArrayList<>();
    }

    /**
     * Duplicates are judged by the gift's equals, which for Gift compares ids, so a second gift
     * with an id already present is ignored.
     */
    public void addGift(Gift gift) {
        if (!gifts.contains(gift)) {
            gifts.add(gift);
        }
    }

    /**
     * Unlike addGift, this makes no duplicate check. The same Vector object is refilled, so
     * references obtained earlier from getGifts see the new contents.
     */
    public void replaceGifts(Vector<Gift> gifts1) {
        gifts.clear();
        gifts.addAll(gifts1);
    }

    /**
     * Clears the lists in place and swaps in a new empty banner. categoryId and sortKey are kept,
     * so ordering and equality stay the same.
     */
    public void reset() {
        categoryName = null;
        displayType = 0;
        bannerInfo = new GiftBannerInfo();
        if (null != extendGiftList) {
            extendGiftList.clear();
        }
        if (null != gifts) {
            gifts.clear();
        }
        categoryType = 0;
        // 初始状态
        status = 1;
    }

    public void clearGifts() {
        gifts.clear();
    }


    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDisplayType(int type) {
        displayType = type;
    }

	public void setBannerInfo(GiftBannerInfo bannerInfo) {
		this.bannerInfo = bannerInfo;
	}

    public void setExtendGiftList(ArrayList<ExtendGiftInfo> extendGiftList) {
        this.extendGiftList = extendGiftList;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setSortKey(long sortKey) {
        this.sortKey = sortKey;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Adds a probe StockGift only when no equal element is present and count is positive. The
     * backward scan then handles only the last element with this id. A StockGift gets the new
     * count, and the unit when it is non-null, if it is an activity gift or count > 0; otherwise
     * it is removed. A plain Gift with the id is left untouched. Example: count 0 removes an
     * existing non-activity stock entry, and count 0 for an unknown id adds nothing.
     */
    public void updateStock(int id, long count, int unvalid, String unit) {
        StockGift gift = new StockGift();
        gift.setId(id);
        gift.setGiftCount(count);
        gift.setUnit(unit);
        gift.setUnvalidCount(unvalid);
        if (!gifts.contains(gift)) {
            if (count > 0) {
                gifts.add(gift);
            }
        }
        for (int i = gifts.size() - 1; i >= 0; --i) {
            Gift next = gifts.get(i);
            if (next.getId() == id) {
                if (next instanceof StockGift) {
                    StockGift stockGift = (StockGift) next;
                    if (stockGift.isActivityGift() || count > 0) {
                        stockGift.setGiftCount(count);
                        if (unit != null) {
                            next.setUnit(unit);
                        }
                    } else {
                        gifts.remove(i);
                    }
                }
                break;
            }
        }
    }

    public int getCategoryId() {
        return categoryId;
    }

    public long getSortKey() {
        return this.sortKey;
    }

    // 加载完成状态
    public boolean isReady() {
        return status == 3;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the live vector, so changes made through it change this category.
     */
    public Vector<Gift> getGifts() {
        return gifts;
    }

    @Override
    public int compareTo(GiftCategory another) {
        // Returns 0 when two categories have the same key.
        return Long.compare(sortKey, another.getSortKey());
    }

    @Override
    public boolean equals(Object o) {
        // Only categoryId is compared; the name, gifts and sortKey play no part.
        return o instanceof GiftCategory && ((GiftCategory) o).getCategoryId() == this.categoryId;
    }

    @Override
    public String toString() {
        return "GiftCategory[id=" + categoryId + ",categoryName=" + categoryName + ",giftSize=" + gifts.size() + "]";
    }
}
