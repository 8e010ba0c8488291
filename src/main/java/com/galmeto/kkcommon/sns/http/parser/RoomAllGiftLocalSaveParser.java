/*
 * Caches the full gift catalogue on disk, then loads gift URL settings into GiftDataManager from
 * that cache. The first phase runs only when TagCode is 0 and all four top-level keys exist. In
 * it, Gson maps the whole response to AllGiftAboutInfo, and its URL object, icon list and each
 * gift are written as files in the gift directory, with the version written last. The second phase
 * reads the URL and icon files back and passes their values to GiftDataManager, so it also works
 * from an earlier cache when the first phase saved nothing.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.room.gift.AllGiftAboutInfo;
import com.galmeto.kkcommon.room.gift.AllGiftListResourceURL;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.room.gift.GiftIconInfo;
import com.galmeto.kkcommon.util.DownloadAndZipManager;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 缓存全部礼物的解析类
 */

public class RoomAllGiftLocalSaveParser extends Parser {

    private static final String tag = "RoomAllGiftLocalSaveParser";
    /**
     * File names inside the gift directory; each gift is stored separately under its id followed
     * by ".txt", so gift 12 becomes 12.txt.
     */
    public static String giftVersionFile = "giftversion.txt";
    public static String basicUrlFile = "basicUrl.txt";
    public static String iconUrlFile = "iconUrl.txt";

    private final String keyGiftList = "giftList";

    public RoomAllGiftLocalSaveParser() {
    }

    @Override
    public long parse(String jsonString) {

        Log.logTaskMessage(tag, "jsonStr->" + jsonString);
        long tagCode = -1;
        // Fetched outside the try so the second phase can still use the directory after a parse
        // failure.
        String giftDirPath = Global.getGiftDebugDir();
        try {
            json = new JSONObject(jsonString);

            if (json.has("TagCode")) {
                String temp = json.getString("TagCode");
                tagCode = temp != null ? Long.parseLong(temp) : -1;

                // A nonzero TagCode returns at once and skips the second phase too. If the code is
                // 0 but any of the four keys is missing, nothing is written, tagCode stays 0 and
                // the second phase loads the earlier cache.
                if (tagCode != 0) {
                    return tagCode;
                }

                //判断主参数是否全部包含
                if (json.has("giftVersion")
                        && json.has("giftListResourceURL")
                        && json.has("iconUrl")
                        && json.has(keyGiftList)) {

                    Integer giftVer = json.optInt("giftVersion");

                    AllGiftAboutInfo allGiftAboutInfo =
                            GsonUtil.fromJson(jsonString, AllGiftAboutInfo.class);

                    AllGiftListResourceURL allGiftListResourceURL = allGiftAboutInfo.getGiftListResourceURL();
                    Util.saveObjectToFile(allGiftListResourceURL, giftDirPath, basicUrlFile);

                    ArrayList<GiftIconInfo> iconGiftList = allGiftAboutInfo.getIconUrl();
                    Util.saveObjectToFile(iconGiftList, giftDirPath, iconUrlFile);

                    ArrayList<Gift> giftList = allGiftAboutInfo.getGiftList();
                    ArrayList<Gift> apngGiftList = new ArrayList<>();
                    Log.logNetwork("hsw", "start cache gift");
                    long start = System.currentTimeMillis();
                    for (int i = 0; i < giftList.size(); i++) {
                        final Gift gift = giftList.get(i);
                        // Each gift's entry is removed from GiftDataManager's cache before its
                        // file is rewritten.
                        GiftDataManager.getInstance().removeFromCache(gift.getId());
                        Util.saveObjectToFile(gift, giftDirPath, gift.getId() + ".txt");
                        // For gifts whose luxury value is 6, the existing files at their APNG path
                        // are deleted. These gifts are collected into one batch that is handed to
                        // DownloadAndZipManager after the loop.
                        if (gift.getLuxury() == 6) {
                            Util.deleteRecursively(new File(gift.getAPNGPath()));
                            apngGiftList.add(gift);
                        }
                    }
                    long end = System.currentTimeMillis();
                    Log.logNetwork("hsw", "end cache gift " + (end - start));

                    if (apngGiftList.size() > 0) {
                        DownloadAndZipManager.getInstance().setGiftList(apngGiftList);
                    }

                    // The version file is written only after every gift and list file, so if a
                    // step above throws, any version saved earlier stays on disk.
                    Util.saveObjectToFile(giftVer, giftDirPath, giftVersionFile);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the first phase, including a non-numeric TagCode or a Gson error,
            // gives -2, and the second phase still runs.
            tagCode = -2;
        }

        try {

            // The second phase reads the files even right after writing them, so GiftDataManager
            // receives the values as stored on disk.
            AllGiftListResourceURL allGiftListResourceURL = (AllGiftListResourceURL) Util.readSerializableFromFile(giftDirPath, basicUrlFile);
            // Each URL field is passed to the setter on its own line; the calls, not the names,
            // define the mapping.
            GiftDataManager.getInstance().setGiftImageBaseUrl(allGiftListResourceURL.androidIcon_preURL);
            GiftDataManager.getInstance().setGiftIconSuffix(allGiftListResourceURL.androidIcon_sufURL);
            GiftDataManager.getInstance().setLuckyGiftUrl(allGiftListResourceURL.androidSmallIcon_preURL);
            GiftDataManager.getInstance().setVipGiftUrl(allGiftListResourceURL.androidSmallIcon_sufURL);
            GiftDataManager.getInstance().setStockGiftUrl(allGiftListResourceURL.androidTransparentIcon_preURL);
            GiftDataManager.getInstance().setBigGiftUrl(allGiftListResourceURL.androidTransparentIcon_sufURL);
            GiftDataManager.getInstance().setComboGiftUrl(allGiftListResourceURL.androidGif_preURL);
            GiftDataManager.getInstance().setGameGiftUrl(allGiftListResourceURL.androidGif_sufURL);
            GiftDataManager.getInstance().setExtraGiftUrl(allGiftListResourceURL.androidZip_preURL);
            GiftDataManager.getInstance().setSpecialGiftUrl(allGiftListResourceURL.androidZip_sufURL);
            GiftDataManager.getInstance().setCoverGiftUrl(allGiftListResourceURL.androidZip2PreURL);
            GiftDataManager.getInstance().setBannerUrl(allGiftListResourceURL.androidZip2SufURL);
            GiftDataManager.getInstance().setLockedGiftDesc(allGiftListResourceURL.android_apng_preURL);
            GiftDataManager.getInstance().setLimitedGiftUrl(allGiftListResourceURL.android_apng_sufURL);
            GiftDataManager.getInstance().setRichGiftUrl(allGiftListResourceURL.webSvg_preURL);
            GiftDataManager.getInstance().setLiveGiftUrl(allGiftListResourceURL.webSvg_sufURL);
            GiftDataManager.getInstance().setGiftIconUrl(allGiftListResourceURL.androidMp4PreURL);
            GiftDataManager.getInstance().setEventIconUrl(allGiftListResourceURL.androidMp4SufURL);
            GiftDataManager.getInstance().setActivityGiftUrl(allGiftListResourceURL.androidSvga2PreURL);
            GiftDataManager.getInstance().setPackageGiftUrl(allGiftListResourceURL.androidSvga2SufURL);
            GiftDataManager.getInstance().setPropGiftUrl(allGiftListResourceURL.androidSvga2Mp3PreURL);
            GiftDataManager.getInstance().setMainGiftUrl(allGiftListResourceURL.androidSvga2Mp3SufURL);

            // Each icon entry registers its icon value with its android value as a category name.
            ArrayList<GiftIconInfo> iconList = (ArrayList<GiftIconInfo>) Util.readSerializableFromFile(giftDirPath, iconUrlFile);
            for (int i = 0; i < iconList.size(); i++) {
                GiftDataManager.getInstance().putCategoryName(iconList.get(i).icon, iconList.get(i).android);
            }
        } catch (Exception e) {
            e.printStackTrace();

            // If reading either file or applying it throws, the whole gift directory is deleted;
            // the return code from the first phase is unchanged.
            Util.deleteRecursively(new File(giftDirPath));
        }
        return tagCode;
    }
}
