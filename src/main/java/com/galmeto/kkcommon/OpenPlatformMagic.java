/*
 * Packs open-platform membership into user level integers. The low 10 bits hold the level, and
 * each platform gets its own higher flag bit, assigned on first use starting at bit 10. Platform
 * configs are fetched over HTTP into resources and hold the level icon URL parts and a version.
 * Gifts of platform types are looked up in an LRU cache, then in a file in the gift debug
 * directory, then over the network. All state is static and shared by every caller.
 */
package com.galmeto.kkcommon;

import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;

import androidx.annotation.Keep;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkbasiclib.callbacks.Callback2;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetOpenPlatformConfig;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetOpenPlatformGift;
import com.galmeto.kkcommon.util.CustomRichLeverManager;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.cache.LRUCache;

public class OpenPlatformMagic {

    @Keep
    static class Item {
        /**
         * The icon URL is preURL, then the level number, then sufURL.
         */
        public String preURL;
        public String sufURL;
    }

    @Keep
    public static class PlatformResource {
        Item userLevel;
        Item nobal;
        int version;
    }

    static SparseArray<PlatformResource> resources;
    // Platform id -> flag bit assigned to that platform
    static SparseArray<Integer> thresholds;
    /**
     * Starting at 10 makes the first flag 1 << 10 = 0x400, just above the 10 level bits. Each new
     * platform gets the next higher bit, so the second gets 0x800.
     */
    static int nextBit = 10;
    static LRUCache<Long, Gift> giftCache;
    static LRUCache<Long, Integer> platformTypes;
    static int[] platformIds;

    static {
        thresholds = new SparseArray<>();
        resources = new SparseArray<>();
        giftCache = new LRUCache<>(10, 5, 200);
        platformTypes = new LRUCache<>(10, 5, 200);
        platformIds = new int[]{0x40, 0x41};
    }

    public static void loadConfig(int platformId) {
        // On success only the first config entry is kept. A failed request, an empty list or a bad
        // value leaves resources without this platform.
        HttpTaskManager.getInstance().enqueueTask(new GetOpenPlatformConfig(obj -> {
            if (obj.isSuccess()) {
                try {
                    putResource(platformId, obj.getValue().value.get(0));
                } catch (Exception e) {

                }
            }
        }) {
            @Override
            public String getConfigKey() {
                // The config key is built from the decimal id; platformId 64 gives "thirdConf_64".
                return "thirdConf_" + platformId;
            }
        });
    }

    public static boolean findPlatformResource(int userLevel, Callback2<PlatformResource, Integer> callback) {
        // Values below 0x400 carry no platform bit, so this returns false without calling the
        // callback. Example: with 0x400 assigned to a platform, userLevel 1049 (0x400 | 25)
        // matches and passes level 25. The resource passed may still be null if that platform's
        // config has not arrived.
        if (userLevel < 0x400) return false;
        // Scans from the last stored entry backward and matches the first flag bit set in
        // userLevel. A match passes only the low 10 bits as the level; no match passes the raw
        // value with a null resource.
        for (int i = thresholds.size() - 1; i >= 0; i--) {
            if ((userLevel & thresholds.valueAt(i)) != 0) {
                callback.accept(resources.get(thresholds.keyAt(i)), getLevel(userLevel));
                return true;
            }
        }
        callback.accept(null, userLevel);
        return false;
    }

    private static int getPlatformType(long giftId) {
        Integer value = platformTypes.get(giftId);
        // Unknown gifts get type 0, which makes getGift use only the memory cache.
        return value == null ? 0 : value;
    }

    public static void setPlatformType(int giftId, int platformType) {
        platformTypes.put((long) giftId, platformType);
    }

    public static boolean isPlatformId(int userId) {
        if (platformIds != null) {
            for (int i = 0; i < platformIds.length; i++) {
                if (platformIds[i] == userId) return true;
            }
        }
        return false;
    }

    public static void loadLevelIcon(int userLevel,
                                     Callback1<String> iconCallback,
                                     Callback1<BitmapDrawable> drawableCallback) {
        // The local drawable name uses the full userLevel. For example, 7 loads
        // "kk_nobility_icon_lv7", and it is used only when no platform bit matched.
        if (getLevel(userLevel) < 1) return;
        boolean success = findPlatformResource(userLevel, (resource, level) -> {

        });
        if (!success) {
            KKNullCheck.ifNotNull(drawableCallback, cb -> {
                cb.accept((BitmapDrawable) ResourceUtil.getDrawableByName("kk_nobility_icon_lv" + userLevel));
            });
        }
    }

    public static void putResource(int platformId, PlatformResource resource) {
        resources.put(platformId, resource);
    }

    private static void ensureResource(int platformId) {
        if (resources.get(platformId) == null) {
            loadConfig(platformId);
        }
    }

    public static int getFlags(int giftId, int userLevelFlags) {
        return getFlagsOrDefault(giftId, userLevelFlags, 0);
    }

    public static int nextBitFlag() {
        return 1 << nextBit++;
    }

    /**
     * thresholds and platformTypes are kept, so flag bits already assigned stay the same after
     * clearing.
     */
    public static void clearCache() {
        resources.clear();
        giftCache.clear();
    }

    /**
     * Lookup order is memory, then the debug-dir file named like "123platform2.txt" for gift 123
     * of type 2, then the network. When the network is used the method returns null and the
     * callback runs later with the fetched gift, which is also cached and saved to that file.
     */
    public static Gift getGift(long giftId, Callback1<Gift> callback) {
        Gift gift = giftCache.get(giftId);
        int platformType = getPlatformType(giftId);
        if (platformType > 0) {
            if (gift == null) {
                try {
                    gift = (Gift) Util.readSerializableFromFile(Global.getGiftDebugDir(), giftId + "platform" + platformType + ".txt");
                } catch (Exception e) {

                }
            }
            if (gift == null) {

                HttpTaskManager.getInstance().enqueueTask(new GetOpenPlatformGift(giftId, platformType, (obj -> {
                    if (obj.isSuccess()) {
                        giftCache.put(giftId, obj.getValue());
                        if (callback != null) callback.accept(obj.getValue());
                        Util.saveObjectToFile(obj.getValue(), Global.getGiftDebugDir(), giftId + "platform" + platformType + ".txt");
                    }
                })));
            }
        }
        if (gift != null) {
            giftCache.put(giftId, gift);
            if (callback != null) callback.accept(gift);
        }
        return gift;
    }

    public static int getFlagsOrDefault(int giftId, int userLevelFlags, int defaultValue) {
        // For an id that is not a platform id, the default is returned and userLevelFlags is
        // dropped.
        if (!isPlatformId(giftId)) {
            return defaultValue;
        }
        Integer flags = thresholds.get(giftId);
        // For example, the first call for 0x40 with level 25 assigns 0x400, starts a config load
        // and returns 25 | 0x400 = 1049.
        if (flags == null) {
            // First use of this platform: assign it the next free flag bit
            flags = nextBitFlag();
            ensureResource(giftId);
            thresholds.put(giftId, flags);
        }
        return userLevelFlags | flags;
    }

    public static boolean isExtended(int userLevel) {
        return userLevel >= 0x400;
    }

    // The low 10 bits hold the level; higher bits carry platform flags
    public static int getLevel(int userLevel) {
        return userLevel & 0x3FF;
    }

    /**
     * platformId is passed where findPlatformResource expects a user level. The callback, and so
     * the userId assignment, runs only when that value is at least 0x400. Example icon: preURL
     * "p", level 25, sufURL "s", version 3 gives "p25s?v=3".
     */
    public static CustomRichLeverManager.RichInfo getRichInfo(int platformId, long userId) {
        CustomRichLeverManager.RichInfo richInfo = new CustomRichLeverManager.RichInfo();
        OpenPlatformMagic.findPlatformResource(platformId, (platformResource, platformLevel) -> {
            if (platformResource != null) {
                richInfo.appIcon = platformResource.userLevel.preURL + platformLevel + platformResource.userLevel.sufURL + "?v=" + platformResource.version;
            }
            richInfo.userId = userId;
        });
        return richInfo;
    }

    public static void setPlatformIds(int... ids) {
        // A null or empty argument keeps the previous ids. Otherwise the list is replaced and a
        // config load starts for each id.
        if (ids == null || ids.length == 0) return;
        platformIds = ids;
        for (int i = 0; i < ids.length; i++) {
            loadConfig(ids[i]);
        }
    }

}
