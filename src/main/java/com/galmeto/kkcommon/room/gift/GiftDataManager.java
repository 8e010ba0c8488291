/*
 * Keeps the process-wide gift store for a room: sorted gift categories, per-type resource URLs,
 * positional type codes, and lookups of single gifts. Most mutators take the private lock, then
 * work on the "current" category, which is the last category in sorted order whose isReady() is
 * true. Single gifts are resolved from category contents first, then from a 200-entry LRU of soft
 * references, then from serialized files, and a miss asks Util to reload the gift config. When
 * light states arrive before the current category has gifts, they are parked in pendingRefresh and
 * replayed by the next updateGiftList. GiftSendManager's pending item is kept in step when stock
 * counts or gift lists change.
 */
package com.galmeto.kkcommon.room.gift;

import android.text.TextUtils;
import android.util.SparseArray;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkbasiclib.callbacks.Callback2;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.OpenPlatformMagic;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.struct.GiftConfigDetailInfo;
import com.galmeto.kkcommon.struct.GiftConfigInfo;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.cache.LRUCache;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

public class GiftDataManager {
    private static final String TAG = GiftDataManager.class.getSimpleName();
    private static GiftDataManager instance;

    /**
     * Sets up the cache and all working lists, so later code can use them without null checks
     * except where a setter has since replaced a list.
     */
    private GiftDataManager() {
        this.initCache();
        this.simpleGifts = new ArrayList<SimpleGiftInfo>();
        this.lightGiftIds = new LinkedList();
        this.unlockGifts = new ArrayList<UnLockGift>();
        this.levelGifts = new ArrayList<LevelGift>();
        this.configInfos = new ArrayList<GiftConfigInfo>();
    }

    /**
     * Creates the singleton lazily; the second null check under the class lock stops two racing
     * first callers from each building an instance.
     */
    public static GiftDataManager getInstance() {
        if (instance == null) {
            synchronized (GiftDataManager.class) {
                if (instance == null) {
                    instance = new GiftDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps gift id to a soft reference, so the garbage collector may drop a cached gift under
     * memory pressure; findGift then falls back to the file copy.
     */
    private LRUCache<Integer, SoftReference<Gift>> giftCache;
    private int[] giftIds;
    private String giftIconUrl;
    private String packageGiftUrl;
    private String vipGiftUrl;
    private String richGiftUrl;
    private String liveGiftUrl;
    private String bigGiftUrl;
    private String luckyGiftUrl;
    private String activityGiftUrl;
    private String coverGiftUrl;
    private String bannerUrl;
    private String stockGiftUrl;
    private String limitedGiftUrl;
    private String giftImageBaseUrl;
    private String gameGiftUrl;
    private String propGiftUrl;
    private String mainGiftUrl;
    private String lockedGiftDesc;
    /**
     * Type codes and the default gift id, with built-in defaults; parseConfig overwrites them by
     * array position, from defaultGiftType at index 0 to bannerGiftType at index 7.
     */
    public int defaultGiftType = -1;
    public int lightGiftType = 0;
    public int stockGiftType = 11;
    public int activityGiftType = 6;
    public int defaultGiftId = 1000452;
    public int unlockGiftType = 10;
    public int luckyGiftType = 12;
    public int bannerGiftType = 13;
    public String comboGiftUrl;
    public String extraGiftUrl;
    private String specialGiftUrl;

    /**
     * Gift ids that refreshGiftStatus marks with lockIconId; the list is replaced wholesale by
     * setLightGiftIds.
     */
    private LinkedList<Integer> lightGiftIds;
    private int lockIconId;

    private String eventIconUrl;

    /**
     * Guards categories and simpleGifts for the synchronized methods; the URL setters and getters
     * work without it.
     */
    private Object lock = new Object();
    /**
     * Kept sorted through GiftCategory's natural order after each insert; scans from the end pick
     * the current category.
     */
    private ArrayList<GiftCategory> categories = new ArrayList<GiftCategory>();
    private SparseArray<String> categoryNames = new SparseArray<String>();
    /**
     * A light-state update deferred by updateLightState; at most one is held, a newer one
     * overwrites it, and updateGiftList runs it after loading gifts.
     */
    Callback0 pendingRefresh = null;
    private ArrayList<LevelGift> levelGifts;
    // 礼物临时缓存
    private ArrayList<SimpleGiftInfo> simpleGifts;

    /**
     * Special-gift configuration read by refreshGiftStatus type 4; replaced wholesale by
     * setConfigInfos.
     */
    private ArrayList<GiftConfigInfo> configInfos;
    /**
     * Plain record stored by addSimpleGift; giftName holds the category name passed in, and
     * entries are dropped by category id, by type, or by clearAll.
     */
    class SimpleGiftInfo {
        int giftId;
        int categoryId;
        int giftType;
        int giftCount;
        GiftBannerInfo bannerInfo;
        ArrayList<ExtendGiftInfo> extendGifts;
        long duration;
        String giftName;
    }

    private ArrayList<UnLockGift> unlockGifts;

    /**
     * Capacity 200 bounds how many gift ids are held; findGift calls this again if the cache is
     * ever null.
     */
    private void initCache() {
        giftCache = new LRUCache<Integer, SoftReference<Gift>>(200);
    }

    /**
     * Empties only the categories and the gift cache, without taking the lock and without calling
     * reset() on each category as clearAll does.
     */
    public void clear() {
        KKNullCheck.ifNotNull(categories, (v) -> {
            v.clear();
        });
        KKNullCheck.ifNotNull(giftCache, (v) -> {
            v.clear();
        });
    }

    /**
     * Same accept rule as the other guarded setters: a new value is taken when nothing is stored
     * yet, or when it is non-empty and not the literal "null". Example: stored "a", new "" keeps
     * "a"; stored empty, new "null" stores "null".
     */
    public void setLiveGiftUrl(String url) {
        if (TextUtils.isEmpty(liveGiftUrl) || (!TextUtils.isEmpty(url) && !"null".equals(url))) {
            liveGiftUrl = url;
        }
    }

    public String getLockedGiftDesc() {
        return lockedGiftDesc;
    }

    public String getLiveGiftUrl() {
        return liveGiftUrl;
    }

    public void setBigGiftUrl(String url) {
        if (TextUtils.isEmpty(bigGiftUrl) || (!TextUtils.isEmpty(url) && !"null".equals(url))) {
            bigGiftUrl = url;
        }
    }

    public String getLimitedGiftUrl() {
        return limitedGiftUrl;
    }

    public void setBannerUrl(String url) {
        if (TextUtils.isEmpty(bannerUrl) || (!TextUtils.isEmpty(url) && !"null".equals(url))) {
            bannerUrl = url;
        }
    }

    public String getActivityGiftUrl() {
        return activityGiftUrl;
    }

    public String getHotGiftUrl() {
        return giftIconUrl;
    }

    /**
     * Builds a fallback category with id 256, status 3 and sort key 2147483648, one above
     * Integer.MAX_VALUE, so its position after sorting depends on how GiftCategory compares sort
     * keys.
     */
    public void addDefaultCategory() {
        GiftCategory category = new GiftCategory();
        category.setCategoryId(256);
        category.setCategoryName(CommonSetting.getInstance().getContext().getString(R.string.gift_default_category));
        category.setStatus(3);
        category.setSortKey(2147483648L);
        addCategory(category);
    }

    /**
     * Works on a clone, so setting the category type and banner info does not touch the instance
     * held in the cache or in other categories; if cloning or adding throws, the trace is printed
     * and the gift is not added.
     */
    private void prepareGift(int bannerId, GiftBannerInfo bannerInfo, int categoryId, String categoryName, int displayType, long sortKey, ArrayList<ExtendGiftInfo> extendGifts, Gift gift) {
        try {
            Gift copy = (Gift) gift.clone();
            copy.setCategoryType(bannerId);
            copy.setGiftBannerInfo(bannerInfo);
            addGiftToCategory(categoryId, categoryName, displayType, bannerId, sortKey, bannerInfo, extendGifts, copy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The contains check uses a probe carrying only the id, so it finds an existing category only
     * if GiftCategory equality depends on the id. On first sight the category takes this call's
     * name, display type, status, sort key, banner and extra gifts; later calls for the same id
     * only append the gift.
     */
    private void addGiftToCategory(int categoryId, String name, int displayType, int status, long sortKey, GiftBannerInfo bannerInfo, ArrayList<ExtendGiftInfo> extendGifts, Gift gift) {
        GiftCategory category = new GiftCategory();
        category.setCategoryId(categoryId);
        if (!categories.contains(category)) {
            category.setCategoryName(name);
            category.setDisplayType(displayType);
            category.setStatus(status);
            category.setSortKey(sortKey);
            category.addGift(gift);
            category.setBannerInfo(bannerInfo);
            category.setExtendGiftList(extendGifts);
            categories.add(category);
            Collections.sort(categories);
        } else {
            for (GiftCategory cata : categories) {
                if (cata.getCategoryId() == categoryId) {
                    cata.addGift(gift);
                }
            }
        }
    }

    /**
     * Reads a JSON array of ints by position. Example "[2,0]" sets defaultGiftType to 2 and
     * lightGiftType to 0 and leaves the rest; entries past index 7 are ignored; a non-int entry
     * throws partway, so earlier positions stay applied.
     */
    public void parseConfig(String config) {
        if (TextUtils.isEmpty(config)) return;
        try {
            JSONArray configs = new JSONArray(config);
            if (configs.length() > 0) {
                for (int i = 0; i < configs.length(); i++) {
                    int value = configs.getInt(i);
                    if (i == 0) {
                        defaultGiftType = value;
                    } else if (i == 1) {
                        lightGiftType = value;
                    } else if (i == 2) {
                        stockGiftType = value;
                    } else if (i == 3) {
                        activityGiftType = value;
                    } else if (i == 4) {
                        defaultGiftId = value;
                    } else if (i == 5) {
                        unlockGiftType = value;
                    } else if (i == 6) {
                        luckyGiftType = value;
                    } else if (i == 7) {
                        bannerGiftType = value;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replays a deferred updateLightState; pendingRefresh is cleared first so the update runs
     * once. Unlike updateLightState, an empty current category ends it without deferring again.
     */
    private void applyPendingLightGifts(ArrayList gifts) {
        pendingRefresh = null;
        for (int i = categories.size() - 1; i >= 0; i--) {
            GiftCategory category = categories.get(i);
            if (category.isReady()) {
                Vector<Gift> currentGifts = category.getGifts();
                if ((currentGifts == null) || (currentGifts.size() == 0))
                    break;
                for (int k = 0; k < currentGifts.size(); k++) {
                    for (int j = 0; j < gifts.size(); j++) {
                        if (gifts.get(j) != null && currentGifts.get(k) != null && ((Gift) gifts.get(j)).equals(currentGifts.get(k))) {
                            currentGifts.get(k).setLight(((Gift) gifts.get(j)).isLight());
                        }
                    }
                }

                // replace the category's list with a copy
                Vector<Gift> cloneGifts = (Vector<Gift>) currentGifts.clone();
                category.replaceGifts(cloneGifts);
                break;
            }
        }
    }

    /**
     * this will only check the newest category
     */
    public void updateLightState(final ArrayList<Gift> gifts) {
        synchronized (lock) {
            if (gifts == null || gifts.size() == 0) {
                return;
            }

            for (int i = categories.size() - 1; i >= 0; i--) {
                GiftCategory category = categories.get(i);
                if (!category.isReady()) continue;

                Vector<Gift> currentGifts = category.getGifts();
                if ((currentGifts == null) || (currentGifts.size() == 0)) {
                    final ArrayList giftsCopy = (ArrayList) gifts.clone();
                    pendingRefresh = () -> applyPendingLightGifts(giftsCopy);
                    return;
                }

                // copy the light state onto the matching gifts
                for (int k = 0; k < currentGifts.size(); k++) {
                    for (int j = 0; j < gifts.size(); j++) {
                        if (gifts.get(j) != null && currentGifts.get(k) != null && gifts.get(j).equals(currentGifts.get(k))) {
                            currentGifts.get(k).setLight(gifts.get(j).isLight());
                        }
                    }
                }

                // replace the category's list with a copy
                Vector<Gift> cloneGifts = (Vector<Gift>) currentGifts.clone();
                category.replaceGifts(cloneGifts);
                break;
            }
        }
    }

    /**
     * First syncs GiftSendManager's pending item: when it is the same stock gift and giftCount +
     * unCount is 0 or less, the pending send is reset and removed, otherwise both counts are
     * copied onto it. Example: stockId 5, giftCount 0, unCount 0 clears a pending gift 5.
     */
    public void updateStockGiftCount(int stockId, long giftCount, int unCount, String backPack) {
        Log.logInfo(TAG, "refreshStockGiftCount:" + stockId + "," + giftCount + "," + backPack);
        synchronized (lock) {
            // update or clear the awaiting stock gift
            if ((GiftSendManager.getInstance().currentItem != null) && GiftSendManager.getInstance().currentItem.hasValidGift()
                    && GiftSendManager.getInstance().currentItem.isStockGift()
                    && GiftSendManager.getInstance().currentItem.gift.getId() == stockId) {
                if (giftCount + unCount <= 0) {
                    GiftSendManager.getInstance().reset();
                    GiftSendManager.getInstance().removeCurrentGift();
                } else {
                    ((StockGift) GiftSendManager.getInstance().currentItem.gift).setGiftCount(giftCount);
                    ((StockGift) GiftSendManager.getInstance().currentItem.gift).setUnvalidCount(unCount);
                }
            }

            // update the stock gift in store
            for (int i = categories.size() - 1; i >= 0; i--) {
                GiftCategory category = categories.get(i);
                if (!category.isReady()) continue;

                category.updateStock(stockId, giftCount, unCount, backPack);
                break;
            }
        }
    }

    /**
     * Lookup order is category contents, then the soft-reference cache, then the serialized file
     * named id plus ".txt" in the gift debug dir. Stock gifts are skipped in the category scan, so
     * a stock gift never answers a plain id lookup. Any exception in the scan is swallowed and the
     * cache path runs.
     */
    public Gift findGift(int id) {
        try {
            for (int i = 0; i < categories.size(); i++) {
                GiftCategory category = categories.get(i);
                if (category != null && !category.isReady()) {
                    for (int j = 0; j < category.getGifts().size(); j++) {
                        Gift gift = category.getGifts().get(j);
                        if ((gift != null) && !(gift instanceof StockGift) && (id == gift.getId())) {
                            return gift;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        Gift gift = null;
        SoftReference<Gift> reference = null;
        if (giftCache != null) {
            reference = giftCache.get(id);
            if (reference != null) {
                gift = reference.get();
            }
        }

        // A gift read from file is put back into the cache so the next lookup for it skips the
        // file read.
        if (gift == null) {
            gift = (Gift) Util.readSerializableFromFile(Global.getGiftDebugDir(), id + ".txt");
            if (gift != null) {
                if (giftCache == null) {
                    initCache();
                }
                giftCache.put(gift.getId(), new SoftReference<Gift>(gift));
            }
        }

        // A full miss asks Util to reload the gift config and still returns null, so the caller
        // gets nothing on this call.
        if (gift == null)
            Util.loadGiftConfig();

        return gift;
    }

    /**
     * Looks up a gift; the first callback, if given, receives it once it is found.
     */
    public Gift loadGift(long id, Callback1<Gift>... callbacks) {
        // Only the first callback is used, and only for a non-null gift, so a lookup that fails
        // never calls back.
        Callback2<Callback1<Gift>[], Gift> mayCallback = (cs, gift) -> {
            if (gift != null && cs != null && cs.length > 0) {
                cs[0].accept(gift);
            }
        };
        // Negative ids go to OpenPlatformMagic, which returns the gift and may report it through
        // the callback; other ids are looked up at once through findGift.
        if (id < 0) {
            return OpenPlatformMagic.getGift(id, gift1 -> mayCallback.accept(callbacks, gift1));
        } else {
            Gift gift = findGift((int) id);
            mayCallback.accept(callbacks, gift);
            return gift;
        }
    }

    /**
     * Returns 0 when the cache is null or the gift is not found.
     */
    public long getGiftPrice(int id) {
        if (giftCache != null) {
            Gift gift = loadGift(id);
            if (gift != null)
                return gift.getPrice();
        }
        return 0;
    }

    /**
     * Returns 0 when the cache is null or the gift is not found, the same fallback as
     * getGiftPrice.
     */
    public int getGiftLuxury(int id) {
        if (giftCache != null) {
            Gift gift = loadGift(id);
            if (gift != null)
                return gift.getLuxury();
        }
        return 0;
    }

    /**
     * Searches with a probe Gift that has only its id set, so matching rests on Gift.equals; the
     * first category in sorted order that holds the gift wins, and -1 means none.
     */
    public int getCategoryIdByGiftId(int giftId) {
        synchronized (lock) {
            Log.logTaskMessage(TAG, "getCategoryByGiftId " + giftId);
            Gift giftToFind = new Gift();
            giftToFind.setId(giftId);
            for (GiftCategory category : categories) {
                Vector<Gift> gifts = category.getGifts();
                if (gifts.contains(giftToFind))
                    return category.getCategoryId();
            }
        }
        return -1;
    }

    /**
     * An empty or null input changes nothing. Only the current category is updated: an empty list
     * is replaced by the input Vector itself, not a copy; otherwise lit gifts are remembered,
     * stock gifts may be stripped, the input is inserted, duplicate stocks are merged, lit states
     * are restored, and a copy is installed.
     */
    public void updateGiftList(Vector<Gift> gifts, boolean prepend, boolean removeActivity) {
        synchronized (lock) {
            if (gifts == null || gifts.size() == 0) {
                //empty set isnt applied
                return;
            }

            for (int i = categories.size() - 1; i >= 0; i--) {
                GiftCategory category = categories.get(i);
                if (!category.isReady()) continue;

                Vector<Gift> currentGifts = category.getGifts();
                if (currentGifts == null || currentGifts.size() == 0) {
                    category.replaceGifts(gifts);
                } else {
                    Vector<Gift> loaded = filterLightGifts(currentGifts);

                    // prepend is passed as the activity flag. Example: prepend true removes
                    // activity stock gifts before the new ones go to the front; prepend false
                    // removes non-activity stock gifts before the new ones go to the end.
                    if (removeActivity)
                        removeActivityGifts(currentGifts, prepend);

                    if (prepend) {
                        currentGifts.addAll(0, gifts);
                    } else {
                        currentGifts.addAll(gifts);
                    }

                    mergeStockGifts(currentGifts);
                    markLightGifts(currentGifts, loaded);
                    // replace the category's list with a copy
                    Vector<Gift> cloneGifts = (Vector<Gift>) currentGifts.clone();
                    category.replaceGifts(cloneGifts);
                }

                // Runs here, after the new gifts are in place, so a deferred light update finds
                // gifts to mark; it runs inside the lock held by this method.
                if (pendingRefresh != null) {
                    pendingRefresh.invoke();
                }
                break;
            }

            // point the pending send item at the refreshed gift
            if ((GiftSendManager.getInstance().currentItem != null) && (GiftSendManager.getInstance().currentItem.hasValidGift())) {
                for (int i = 0; i < gifts.size(); i++) {
                    Gift gift = gifts.get(i);
                    if (gift.id == GiftSendManager.getInstance().currentItem.gift.id) {
                        GiftSendManager.getInstance().currentItem.gift = gift;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Scans from the end; each stock gift is merged into the nearest earlier stock gift it equals
     * and then removed. Example [S1a, G, S1b] becomes [S1a, G] after S1a.merge(S1b). The downward
     * scan keeps lower indices valid after each removal.
     */
    private Vector<Gift> mergeStockGifts(Vector<Gift> currentGifts) {
        if (currentGifts == null || currentGifts.size() == 0) {
            return currentGifts;
        }
        // merge duplicate stock gifts into the earlier entry
        StockGift preStockGift = null;
        StockGift macthStock = null;
        for (int j = currentGifts.size() - 1; j > 0; j--) {
            if (currentGifts.get(j) instanceof StockGift) {
                preStockGift = (StockGift) currentGifts.get(j);
                for (int i = j - 1; i >= 0; i--) {
                    if (currentGifts.get(i) instanceof StockGift) {
                        macthStock = (StockGift) currentGifts.get(i);
                        if (preStockGift.equals(macthStock)) {
                            macthStock.merge(preStockGift);
                            currentGifts.remove(j);
                            break;
                        }
                    }
                }
            }
        }
        return currentGifts;
    }

    /**
     * Only turns lights on and never off, so a gift that was lit before the reload stays lit,
     * including a newly added instance equal to it.
     */
    private void markLightGifts(Vector<Gift> newGifts, Vector<Gift> loaded) {
        if (newGifts == null || newGifts.size() == 0) return;
        if (loaded == null || loaded.size() == 0) return;
        for (Gift newGift : newGifts) {
            if (newGift == null) continue;
            for (Gift loadgift : loaded) {
                if (loadgift == null) continue;
                if (newGift.equals(loadgift)) {
                    newGift.setLight(true);
                }
            }
        }
    }

    /**
     * Returns a fresh Vector holding only the lit gifts, empty when there are none.
     */
    private Vector<Gift> filterLightGifts(Vector<Gift> currentGifts) {
        Vector<Gift> loaded = new Vector<Gift>();
        if (currentGifts == null || currentGifts.size() == 0) {
            return loaded;
        }
        for (int j = 0; j < currentGifts.size(); j++) {
            Gift gift = currentGifts.get(j);
            if ((gift != null) && gift.isLight())
                loaded.add(gift);
        }
        return loaded;
    }

    /**
     * Scans backward so removing an entry does not skip its neighbour; only stock gifts whose
     * isActivityGift() equals the flag are removed.
     */
    private void removeActivityGifts(Vector<Gift> currentGifts, boolean forActivity) {
        if (currentGifts == null || currentGifts.size() == 0) {
            return;
        }
        for (int i = currentGifts.size() - 1; i >= 0; i--) {
            if (currentGifts.get(i) instanceof StockGift) {
                StockGift stockGift = (StockGift) currentGifts.get(i);
                if (stockGift.isActivityGift() == forActivity)
                    currentGifts.remove(i);
            }
        }
    }

    /**
     * Syncs only with the current category and returns without deferring when it has no gifts.
     * Only activity stock gifts take the incoming today count, gift count and reset value; other
     * matching gifts are left unchanged.
     */
    public void syncStockGifts(ArrayList<Gift> stockGifts) {
        synchronized (lock) {
            if (stockGifts == null || stockGifts.size() == 0) return;
            for (int i = categories.size() - 1; i >= 0; i--) {
                GiftCategory category = categories.get(i);
                if (!category.isReady()) continue;

                Vector<Gift> currentGifts = category.getGifts();
                if (currentGifts == null || currentGifts.size() == 0) {
                    return;
                }

                // copy today's counts onto the matching activity stock gifts
                for (int k = 0; k < currentGifts.size(); k++) {
                    for (int j = 0; j < stockGifts.size(); j++) {
                        if ((stockGifts.get(j) instanceof StockGift) && (currentGifts.get(k) instanceof StockGift)) {
                            StockGift cuStockGift = (StockGift) currentGifts.get(k);
                            StockGift otStockGift = (StockGift) stockGifts.get(j);
                            if (cuStockGift != null && cuStockGift.equals(otStockGift)) {
                                if (cuStockGift.isActivityGift()) {
                                    cuStockGift.setGetToday(otStockGift.getGetToday());
                                    cuStockGift.setGiftCount(otStockGift.getGiftCount());
                                    cuStockGift.setReset(otStockGift.getReset());
                                }
                            }
                        }
                    }
                }
                // replace the category's list with a copy
                Vector<Gift> cloneGifts = (Vector<Gift>) currentGifts.clone();
                category.replaceGifts(cloneGifts);
                break;
            }
        }
    }

    /**
     * Empties the gift list of the current category only, leaving the category in place.
     */
    public void refreshLastCategory() {
        synchronized (lock) {
            for (int i = categories.size() - 1; i >= 0; i--) {
                GiftCategory category = categories.get(i);
                if (!category.isReady()) continue;
                category.clearGifts();
                break;
            }
        }
    }

    /**
     * Resets and removes every category with this id, then drops every parked SimpleGiftInfo for
     * it; both loops run backward so removals do not skip entries.
     */
    public void removeCategory(int categoryId) {
        synchronized (lock) {
            if (categories != null) {
                for (int i = categories.size() - 1; i >= 0; i--) {
                    GiftCategory category = categories.get(i);
                    if (category != null && category.categoryId == categoryId) {
                        category.reset();
                        categories.remove(i);
                    }
                }
            }

            if (simpleGifts != null) {
                for (int i = simpleGifts.size() - 1; i >= 0; i--) {
                    SimpleGiftInfo giftInfo = simpleGifts.get(i);
                    if (giftInfo != null && giftInfo.categoryId == categoryId) {
                        simpleGifts.remove(i);
                    }
                }
            }
        }
    }

    /**
     * The type is matched against the category status and against each SimpleGiftInfo's giftType.
     */
    public void removeCategoryByType(int type) {
        synchronized (lock) {
            if (categories != null) {
                for (int i = categories.size() - 1; i >= 0; i--) {
                    GiftCategory category = categories.get(i);
                    if (category != null && category.getStatus() == type) {
                        category.reset();
                        categories.remove(i);
                    }
                }
            }

            if (simpleGifts != null) {
                for (int i = simpleGifts.size() - 1; i >= 0; i--) {
                    SimpleGiftInfo giftInfo = simpleGifts.get(i);
                    if (giftInfo != null && giftInfo.giftType == type) {
                        simpleGifts.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Takes no lock itself; release wraps it in the lock. URLs, type codes, configInfos,
     * lightGiftIds and the gift cache are kept.
     */
    public void clearAll() {
        for (GiftCategory category : categories) {
            if (category != null)
                category.reset();
        }

        categories.clear();
        if (simpleGifts != null) {
            simpleGifts.clear();
        }
        giftIds = null;

        if (unlockGifts != null) {
            unlockGifts.clear();
        }
        if (levelGifts != null) {
            levelGifts.clear();
        }
    }


    /**
     * An equal category already present is left in place and the new one is ignored; otherwise the
     * list is sorted again after adding.
     */
    public void addCategory(GiftCategory category) {
        synchronized (lock) {
            if (!categories.contains(category)) {
                categories.add(category);
                Collections.sort(categories);
            }
        }
    }

    /**
     * When the gift is found, it is cloned into the category through prepareGift; when it is not
     * found, the callback never runs and nothing is added. For non-negative ids the callback runs
     * at once, while this lock is still held.
     */
    public void addGiftBanner(int categoryId, String name, int giftid, GiftBannerInfo bannerInfo, ArrayList<ExtendGiftInfo> extendGifts, int displayType, int bannerId, long sortkey) {
        synchronized (lock) {
            loadGift(giftid,
                    gift -> {
                        prepareGift(bannerId, bannerInfo, categoryId, name, displayType, sortkey, extendGifts, gift);
                    });
        }
    }

    /**
     * Only records the entry; nothing here builds a Gift or touches categories. Category name is
     * stored in giftName.
     */
    public void addSimpleGift(int categoryId, String categoryName, int giftId, GiftBannerInfo bannerInfos, ArrayList<ExtendGiftInfo> extendGiftsItems, int giftCount, int giftType, long duration) {
        synchronized (lock) {
            if (simpleGifts != null) {
                SimpleGiftInfo simpleGiftInfo = new SimpleGiftInfo();
                simpleGiftInfo.giftId = giftId;
                simpleGiftInfo.categoryId = categoryId;
                simpleGiftInfo.giftName = categoryName;
                simpleGiftInfo.giftType = giftType;
                simpleGiftInfo.duration = duration;
                simpleGiftInfo.giftCount = giftCount;
                simpleGiftInfo.bannerInfo = bannerInfos;
                simpleGiftInfo.extendGifts = extendGiftsItems;
                simpleGifts.add(simpleGiftInfo);
            }
        }
    }

    /**
     * Returns the live list itself, so callers who iterate it after this returns are outside the
     * lock.
     */
    public Collection<GiftCategory> getCategories() {
        synchronized (lock) {
            return categories;
        }
    }

    /**
     * Clears the stored id array without touching categories or cached gifts.
     */
    public void clearGiftIds() {
        giftIds = null;
    }

    public void setGiftIds(int[] id) {
        this.giftIds = id;
    }

    public void release() {
        Log.logInfo(TAG, ">>>>>>>release");
        synchronized (lock) {
            clearAll();
        }
    }

    /**
     * The last ready category in sorted order, the same one the update methods change; null when
     * none is ready.
     */
    public GiftCategory getCurrentCategory() {
        synchronized (lock) {
            for (int i = categories.size() - 1; i >= 0; i--) {
                GiftCategory category = categories.get(i);
                if (!category.isReady()) continue;

                return category;
            }
        }
        return null;
    }

    /**
     * Stores the name in categoryNames under the id, replacing any name already stored for that
     * id.
     */
    public void putCategoryName(int id, String name) {
        this.categoryNames.put(id, name);
    }

    /**
     * Returns the position of the first category whose id matches, after an equality check on the
     * whole list; -1 for null input or no match.
     */
    public int indexOfCategory(GiftCategory category) {
        synchronized (lock) {
            if (category == null || categories == null) {
                return -1;
            }
            if (categories.contains(category)) {
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i).categoryId == category.categoryId) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public void setRichGiftUrl(String url) {
        if (TextUtils.isEmpty(richGiftUrl) || (!TextUtils.isEmpty(url) && !"null".equals(url))) {
            richGiftUrl = url;
        }
    }

    public void setVipGiftUrl(String url) {
        if (TextUtils.isEmpty(vipGiftUrl) || (!TextUtils.isEmpty(url) && !"null".equals(url))) {
            vipGiftUrl = url;
        }
    }

    public void setLuckyGiftUrl(String url) {
        if (TextUtils.isEmpty(luckyGiftUrl) || (!TextUtils.isEmpty(url) && !"null".equals(url))) {
            luckyGiftUrl = url;
        }
    }

    /**
     * Unlike the guarded setters, this one and setPropGiftUrl and setMainGiftUrl store any value,
     * including null or empty.
     */
    public void setActivityGiftUrl(String url) {
        activityGiftUrl = url;
    }

    public void setGameGiftUrl(String url) {
        if (TextUtils.isEmpty(gameGiftUrl) || (!TextUtils.isEmpty(url) && !"null".equals(url))) {
            gameGiftUrl = url;
        }
    }

    public void setGiftIconUrl(String giftIconUrl) {
        this.giftIconUrl = giftIconUrl;
    }

    public String getPackageGiftUrl() {
        return packageGiftUrl;
    }

    public void setPackageGiftUrl(String packageGiftUrl) {
        this.packageGiftUrl = packageGiftUrl;
    }

    public String getRichGiftUrl() {
        return richGiftUrl;
    }

    public String getPropGiftUrl() {
        return propGiftUrl;
    }

    public String getEventIconUrl() {
        return eventIconUrl;
    }

    public void setEventIconUrl(String eventIconUrl) {
        this.eventIconUrl = eventIconUrl;
    }

    public void setLockedGiftDesc(String url) {
        if (TextUtils.isEmpty(lockedGiftDesc) || (!TextUtils.isEmpty(url) && !"null".equals(url))) {
            lockedGiftDesc = url;
        }
    }

    public void setGiftImageBaseUrl(String giftImageBaseUrl) {
        if (TextUtils.isEmpty(this.giftImageBaseUrl) || (!TextUtils.isEmpty(giftImageBaseUrl) && !"null".equals(giftImageBaseUrl))) {
            this.giftImageBaseUrl = giftImageBaseUrl;
        }
    }

    private String giftIconSuffix;

    public void setGiftIconSuffix(String giftIconSuffix) {
        if (TextUtils.isEmpty(this.giftIconSuffix) || (!TextUtils.isEmpty(giftIconSuffix) && !"null".equals(giftIconSuffix))) {
            this.giftIconSuffix = giftIconSuffix;
        }
    }

    /**
     * Negative ids use the gift's own icon, or a fixed png path built from Math.abs(id), so -37
     * gives a name ending "37.png". Known positive ids go through getGiftIconUrl; unknown ones get
     * base + id + suffix with no version.
     */
    public String getGiftIconUrlById(int id) {
        Gift gift = loadGift(id);
        if (id < 0) {
            return gift != null ? gift.giftIcon : "https://res.cdn.example/icon/web/gift/png_80/" + Math.abs(id) + ".png";
        }
        if (gift != null) {
            return getGiftIconUrl(gift);
        } else {
            return giftImageBaseUrl + id + giftIconSuffix;
        }
    }

    /**
     * Example: base "B/", id 12, suffix ".png", version 3 gives "B/12.png?v=3"; the version query
     * changes the URL when the gift's version changes.
     */
    public String getGiftIconUrl(Gift gift) {
        if (gift == null) {
            return null;
        } else {
            if(gift.getId() < 0){
                return gift.giftIcon;
            }
            return giftImageBaseUrl + gift.getId() + giftIconSuffix + "?v=" + gift.getVersion();
        }
    }

    public void setStockGiftUrl(String url) {
        if (TextUtils.isEmpty(stockGiftUrl) || (!TextUtils.isEmpty(url) && !"null".equals(url))) {
            stockGiftUrl = url;
        }
    }

    public void setLimitedGiftUrl(String url) {
        if (TextUtils.isEmpty(limitedGiftUrl) || (!TextUtils.isEmpty(url) && !"null".equals(url))) {
            limitedGiftUrl = url;
        }
    }

    public void setPropGiftUrl(String url) {
        propGiftUrl = url;
    }

    public String getMainGiftUrl() {
        return mainGiftUrl;
    }

    public void setMainGiftUrl(String url) {
        mainGiftUrl = url;
    }

    /**
     * Replaces the list and the icon id together; refreshGiftStatus types 0 and 1 read both.
     */
    public void setLightGiftIds(LinkedList<Integer> ids, int lockIconId) {
        lightGiftIds = ids;
        this.lockIconId = lockIconId;
    }

    public void setConfigInfos(ArrayList<GiftConfigInfo> gifts) {
        configInfos = gifts;
    }

    /**
     * Type 0 runs every pass; 1 sets lock icons, 2 unlock info, 3 rich level, 4 special config.
     * Each pass runs on every gift in every category, not just the current one.
     */
    public void refreshGiftStatus(int type) {
        Log.logTaskMessage(TAG, "setGiftIconOrUnlock  type =sss " + type);
        synchronized (lock) {
            if (categories == null || categories.size() == 0) {
                return;
            }

            for (GiftCategory category : categories) {
                Vector<Gift> gifts = category.getGifts();
                giftLoop:
                for (Gift gift : gifts) {
                    if (type == 0 || type == 1) {
                        // Skipped when no ids are set. Listed gifts get lockIconId; others lose
                        // their icon only if it is lockIconId, so other icons are kept.
                        if (lightGiftIds != null && lightGiftIds.size() > 0) {
                            if (lightGiftIds.contains(gift.getId())) {
                                gift.setIcon(lockIconId);
                            } else {
                                if (gift.getIcon() == lockIconId) {
                                    gift.setIcon(0);
                                }
                            }
                        }
                    }

                    if (type == 0 || type == 2) {
                        // A non-matching entry resets message and forbidden state, and a later
                        // match overwrites that, so the outcome is the first matching entry or
                        // null and -1.
                        if (unlockGifts != null && unlockGifts.size() > 0) {
                            for (UnLockGift unlockGift : unlockGifts) {
                                if (gift.getId() == unlockGift.getGiftId()) {
                                    gift.setMessage(unlockGift.getName());
                                    gift.setIsForbidden(unlockGift.getUnlockCount());
                                    break;
                                }
                                gift.setMessage(null);
                                gift.setIsForbidden(-1);
                            }
                        }
                    }

                    if (type == 0 || type == 3) {
                        if (levelGifts != null && levelGifts.size() > 0) {
                            for (LevelGift levelGift : levelGifts) {
                                if (gift.getId() == levelGift.level) {
                                    gift.setRichLevel(levelGift.maxLevel);
                                    break;
                                }
                                gift.setRichLevel(-1);
                            }
                        }
                    }

                    // Starts each gift from type 0 and an empty message, so flags from an earlier
                    // refresh do not remain.
                    if (type == 0 || type == 4) {
                        gift.setGiftConfigType(0);
                        gift.setGiftMessage("");
                        if (configInfos != null && configInfos.size() > 0) {
                            for (GiftConfigInfo configInfo : configInfos) {
                                if(configInfo == null){
                                    continue;
                                }
                                // Type 4 configs set bits above the low byte: 4 << 8 is 1024. The
                                // contains check uses a probe holding the gift id, so it relies on
                                // GiftConfigDetailInfo equality.
                                if(configInfo.specialGiftInfoList != null && configInfo.specialGiftInfoList.size() >0
                                        && configInfo.giftType == 4 && configInfo.specialGiftInfoList.contains(new GiftConfigDetailInfo(gift.getId()))){
                                    gift.setGiftConfigType(gift.getGiftConfigType() | configInfo.giftType << 8);
                                    break;
                                }
                            }
                            // Other types OR their code into the low bits and set the message from
                            // the first matching entry. Example: a gift in a type 4 list and a
                            // type 2 list gets 1024 | 2 = 1026.
                            for (GiftConfigInfo configInfo : configInfos) {
                                if(configInfo.giftType == 4){
                                    continue;
                                }
                                if(configInfo.specialGiftInfoList != null && configInfo.specialGiftInfoList.size() >0){
                                    for(GiftConfigDetailInfo info : configInfo.specialGiftInfoList){
                                        if(info.giftId == gift.getId()){
                                            gift.setGiftConfigType(gift.getGiftConfigType() | configInfo.giftType);
                                            gift.setGiftMessage(info.message);
                                            // first match wins; move on to the next gift
                                            continue giftLoop;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Log.logTaskMessage(TAG, "setGiftIconOrUnlock  type =eee " + type);
    }

    /**
     * Replaces the list used by refreshGiftStatus types 0 and 2; gifts already in categories
     * change only on the next refresh.
     */
    public void setUnlockGifts(ArrayList<UnLockGift> list) {
        Log.logTaskMessage(TAG, "setUnlockGiftList unlockList = " + list);
        this.unlockGifts = list;
    }

    /**
     * Replaces the list used by refreshGiftStatus types 0 and 3; gifts already in categories
     * change only on the next refresh.
     */
    public void setLevelGifts(ArrayList<LevelGift> list) {
        this.levelGifts = list;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setComboGiftUrl(String url) {
        if (TextUtils.isEmpty(comboGiftUrl) || (!TextUtils.isEmpty(url) && !"null".equals(url))) {
            comboGiftUrl = url;
        }
    }

    public void setExtraGiftUrl(String url) {
        if (TextUtils.isEmpty(extraGiftUrl) || (!TextUtils.isEmpty(url) && !"null".equals(url))) {
            extraGiftUrl = url;
        }
    }

    public void setSpecialGiftUrl(String url) {
        if (TextUtils.isEmpty(specialGiftUrl) || (!TextUtils.isEmpty(url) && !"null".equals(url))) {
            specialGiftUrl = url;
        }
    }

    public String getCoverGiftUrl() {
        return coverGiftUrl;
    }

    public void setCoverGiftUrl(String url) {
        if (TextUtils.isEmpty(coverGiftUrl) || (!TextUtils.isEmpty(url) && !"null".equals(url))) {
            coverGiftUrl = url;
        }
    }

    /**
     * Drops only the cached soft reference; the file copy and category entries stay, so findGift
     * can still find the gift.
     */
    public void removeFromCache(int giftId) {
        KKNullCheck.ifNotNull(giftCache, (v)->{
            v.remove(giftId);
        });
    }
}
