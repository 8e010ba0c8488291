/*
 * Turns a gift-catalog response into gift categories held by the GiftDataManager singleton. When
 * the TagCode is 0 and the catalog list has entries, categories of types 1 and 2 are removed
 * first. Each catalog entry is then rebuilt as a GiftCategory with its banner and extend items,
 * and each of its gift ids is registered under that category. Known gifts whose invideo flag is 1
 * are gathered into one download list for DownloadAndZipManager, which is told to start
 * downloading only when the actor tag setting is 1. The return value is the parsed TagCode, or -1
 * when the response itself cannot be read.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.room.gift.ExtendGiftInfo;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftBannerInfo;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.struct.AnimationsListDownloadInfo;
import com.galmeto.kkcommon.util.DownloadAndZipManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼物分类列表的解析类
 */
public class RoomGiftCatalogInfoParser extends Parser {

    @Override
    public long parse(String jsonString) {
        // Stays -1 when TagCode is absent, so such a response returns -1 and nothing further is
        // read.
        long resultCode = -1;

        try {
            json = new JSONObject(jsonString);

            if (json.has("TagCode")) {
                String code = json.getString("TagCode");
                if (code != null) {
                    resultCode = Long.parseLong(code);
                }

                // Any nonzero code is returned at once, before the manager's categories are
                // touched.
                if (resultCode != 0)
                    return resultCode;

                // When this string is null or empty, 0 is returned and the categories already in
                // the manager are kept.
                String gifCatalogDTOList = getString("catalogGiftDTOList");

                if (TextUtils.isEmpty(gifCatalogDTOList)) {
                    return resultCode;
                }

                // 列表解析出错时仍返回已解析的结果码
                try {
                    JSONArray giftCatalogArray = new JSONArray(gifCatalogDTOList);
                    // Old categories of types 1 and 2 are cleared only when the new array has
                    // entries. An empty array leaves the previous data in place and also skips the
                    // refresh and default-category steps below.
                    if (giftCatalogArray.length() > 0) {
                        GiftDataManager.getInstance().removeCategoryByType(1);
                        GiftDataManager.getInstance().removeCategoryByType(2);
                        GiftCategory giftCategory;
                        GiftBannerInfo bannerInfo;
                        int catalogId;
                        long sortKey;
                        int catalogType;
                        String catalogName;
                        // Collects download entries across all catalogs and is handed over once,
                        // after the loop.
                        ArrayList<AnimationsListDownloadInfo> followGiftList = new ArrayList<AnimationsListDownloadInfo>();
                        for (int i = 0; i < giftCatalogArray.length(); i++) {
                            JSONObject catalogObject = giftCatalogArray.optJSONObject(i);
                            // Missing fields take the opt defaults: an empty string for the name,
                            // and 0 for id, type and sort.
                            catalogName = catalogObject.optString("catalogName");
                            catalogId = catalogObject.optInt("catalogId");
                            catalogType = catalogObject.optInt("catalogType");
                            sortKey = catalogObject.optLong("sort");

                            // Each catalog gets its own banner object, which is shared by its
                            // category and by every gift registered under it below.
                            bannerInfo = new GiftBannerInfo();
                            bannerInfo.activityId = catalogObject.optInt("activityId");
                            bannerInfo.activityName = catalogObject.optString("activityName");
                            bannerInfo.bannerUrlType = catalogObject.optInt("bannerUrlType");
                            bannerInfo.appBannerUrl = catalogObject.optString("appBannerUrl");
                            bannerInfo.appActivityUrl = catalogObject.optString("appActivityUrl");

                            JSONArray extendArray = catalogObject.optJSONArray("giftCatalogExtends");

                            ArrayList<ExtendGiftInfo> extendList = new ArrayList<ExtendGiftInfo>();
                            if (extendArray != null && extendArray.length() > 0) {
                                for (int j = 0; j < extendArray.length(); j++) {
                                    JSONObject extendObject = extendArray.optJSONObject(j);
                                    // Elements that are not JSON objects are skipped rather than
                                    // failing the whole catalog.
                                    if (extendObject == null) {
                                        continue;
                                    }

                                    int sortOrder = extendObject.optInt("extendAttribute");
                                    // Only entries with a positive extendAttribute are kept, and
                                    // that value becomes the item's sortOrder; for example, 3 is
                                    // kept as sortOrder 3, while 0 or -1 is dropped.
                                    if (sortOrder <= 0 ) {
                                        continue;
                                    }

                                    // Kept items are appended in response order; they are not
                                    // sorted by sortOrder here.
                                    ExtendGiftInfo extendInfo = new ExtendGiftInfo();
                                    extendInfo.sortOrder = sortOrder;
                                    extendInfo.value = extendObject.optString("buttonText");
                                    extendInfo.valueType = extendObject.optInt("catalogId");
                                    extendInfo.iconUrl = extendObject.optString("content");
                                    extendInfo.title = extendObject.optString("gotoUrl");
                                    extendInfo.label = extendObject.optString("name");
                                    extendInfo.description = extendObject.optString("picUrl");
                                    extendList.add(extendInfo);
                                }
                            }

                            // Status is set to 1 for every category built here, and the category
                            // is added to the manager before its gift ids are registered.
                            giftCategory = new GiftCategory();
                            giftCategory.setCategoryId(catalogId);
                            giftCategory.setCategoryName(catalogName);
                            giftCategory.setDisplayType(catalogType);
                            giftCategory.setSortKey(sortKey);
                            giftCategory.setStatus(1);
                            giftCategory.setBannerInfo(bannerInfo);
                            giftCategory.setExtendGiftList(extendList);
                            GiftDataManager.getInstance().addCategory(giftCategory);

                            JSONArray giftId = catalogObject.optJSONArray("giftIds");
                            if (giftId != null && giftId.length() > 0) {

                                for (int j = 0; j < giftId.length(); j++) {
                                    // optInt gives 0 for an element that is not a number, so such
                                    // an element is registered as gift id 0.
                                    int giftIdSingle = giftId.optInt(j);
                                    // Each id is registered twice with the same catalog data: once
                                    // as a simple gift and once as a banner gift, each time
                                    // passing the constant 1.
                                    GiftDataManager.getInstance().addSimpleGift(catalogId, catalogName, giftIdSingle, bannerInfo, extendList, catalogType, 1, sortKey);
                                    GiftDataManager.getInstance().addGiftBanner(catalogId, catalogName, giftIdSingle, bannerInfo, extendList, catalogType, 1, sortKey);
                                    // When findGift gives null, the gift is still registered but
                                    // is not queued for download.
                                    Gift gift = GiftDataManager.getInstance().findGift(giftIdSingle);
                                    // invideo 为 1 的礼物加入待下载列表
                                    if (gift != null && gift.invideo == 1) {
                                        AnimationsListDownloadInfo followListDownloadInfo = new AnimationsListDownloadInfo();
                                        followListDownloadInfo.animationId = gift.getId();
                                        followListDownloadInfo.animationName = gift.getName();
                                        // The URL is the cover-gift prefix, then the gift id, then
                                        // the banner URL suffix; for example, prefix P, id 42 and
                                        // suffix S give P42S.
                                        followListDownloadInfo.downLoadUrl = GiftDataManager.getInstance().getCoverGiftUrl() + gift.getId() + GiftDataManager.getInstance().getBannerUrl();
                                        followListDownloadInfo.packVersion = (int) gift.getVersion();
                                        followGiftList.add(followListDownloadInfo);
                                    }
                                }
                            }
                        }

                        // 处理完，刷新下礼物的状态
                        GiftDataManager.getInstance().refreshGiftStatus(0);
                        // 处理完，添加一个默认的名称
                        GiftDataManager.getInstance().addDefaultCategory();
                        // When no gift qualified, setFollowGiftList is not called at all.
                        if (followGiftList.size() > 0) {
                            DownloadAndZipManager.getInstance().setFollowGiftList(followGiftList);
                            // 下载特效
                            if (CommonSetting.getInstance().getActorTAG() == 1) {
                                // The download is started only for actor tag 1; for other tags,
                                // the list is stored and nothing is sent from here.
                                DownloadAndZipManager.getInstance().sendFollowGiftMessage();
                            }
                        }

                    }
                } catch (Exception e) {
                    // An error inside the list stops the loop but leaves the categories already
                    // added in the manager, and 0 is still returned.
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            // Failures reading the outer object or the TagCode end up here, including a
            // non-numeric code rejected by Long.parseLong, and return -1.
            e.printStackTrace();
            resultCode = -1;
        }
        return resultCode;
    }

}
