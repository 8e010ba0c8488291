/*
 * Applies one gift catalog entry from a socket message to GiftDataManager. parseCatalog reads the
 * catalog id, name, type and sort key, and builds a banner and a list of extension entries. It
 * removes any existing category with the same id and, when giftIds is non-empty, adds a new
 * category and registers every listed gift in it. Finally it adjusts GiftSendManager.giftId for
 * the inserted category.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.room.gift.ExtendGiftInfo;
import com.galmeto.kkcommon.room.gift.GiftBannerInfo;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.room.gift.GiftSendManager;
import com.galmeto.kkcommon.sns.socket.parser.SocketBaseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自定义礼物解析类
 */

public class RoomCustomGiftParser extends SocketBaseParser {

    public RoomCustomGiftParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public void parseCatalog() {
        try {
            String catalogName = json.optString("catalogName");
            int catalogId = json.optInt("catalogId");
            int catalogType = json.optInt("catalogType");
            long sortKey = json.optLong("sort");

            GiftBannerInfo bannerInfo = new GiftBannerInfo();
            bannerInfo.activityId = json.optInt("activityId");
            bannerInfo.activityName = json.optString("activityName");
            bannerInfo.bannerUrlType = json.optInt("bannerUrlType");
            bannerInfo.appBannerUrl = json.optString("appBannerUrl");
            bannerInfo.appActivityUrl = json.optString("appActivityUrl");

            JSONArray extendGiftInfoArray = json.optJSONArray("giftCatalogExtends");
            ArrayList<ExtendGiftInfo> extendGiftList = new ArrayList<>();

            // Entries that are not objects, or whose extendAttribute is 0 or less, are skipped;
            // the attribute value becomes the entry's sortOrder.
            if (extendGiftInfoArray != null && extendGiftInfoArray.length() > 0) {
                for (int i = 0; i < extendGiftInfoArray.length(); i++) {
                    JSONObject object = extendGiftInfoArray.optJSONObject(i);
                    if (object != null) {
                        int extendAttribute = object.optInt("extendAttribute");
                        if (extendAttribute > 0) {
                            ExtendGiftInfo extendGiftInfo = new ExtendGiftInfo();
                            extendGiftInfo.sortOrder = extendAttribute;
                            extendGiftInfo.value = object.optString("buttonText");
                            // As with the banner, the assignment lines define which key fills
                            // which field, for example gotoUrl into title and picUrl into
                            // description.
                            extendGiftInfo.valueType = object.optInt("catalogId");
                            extendGiftInfo.iconUrl = object.optString("content");
                            extendGiftInfo.title = object.optString("gotoUrl");
                            extendGiftInfo.label = object.optString("name");
                            extendGiftInfo.description = object.optString("picUrl");

                            extendGiftList.add(extendGiftInfo);
                        }
                    }
                }
            }

            // 如果之前该分类已经存在了，先删除
            GiftDataManager.getInstance().removeCategory(catalogId);

            // The removal above happens even when giftIds is absent or empty, so such a message
            // deletes the category without adding it back.
            JSONArray giftArray = json.optJSONArray("giftIds");
            if (giftArray != null && giftArray.length() > 0) {
                GiftCategory giftCategory = new GiftCategory();
                giftCategory.setCategoryId(catalogId);
                giftCategory.setCategoryName(catalogName);
                giftCategory.setDisplayType(catalogType);
                giftCategory.setStatus(2);
                giftCategory.setSortKey(sortKey);
                // The category and every gift added below share the same bannerInfo and
                // extendGiftList objects.
                giftCategory.setBannerInfo(bannerInfo);
                giftCategory.setExtendGiftList(extendGiftList);

                GiftDataManager.getInstance().addCategory(giftCategory);
                // Each gift id is passed to both addSimpleGift and addGiftBanner with the same
                // catalog data and the literal 1.
                for (int i = 0; i < giftArray.length(); i++) {
                    int giftId = giftArray.optInt(i);
                    GiftDataManager.getInstance().addSimpleGift(catalogId, catalogName, giftId, bannerInfo
                            , extendGiftList, catalogType, 1, sortKey);

                    GiftDataManager.getInstance().addGiftBanner(catalogId, catalogName, giftId, bannerInfo
                            , extendGiftList, catalogType, 1, sortKey);
                }

                // When the new category's position is at or before GiftSendManager.giftId, that
                // value moves up by one. With giftId 3 and the category at index 2 it becomes 4,
                // while index 5 leaves it at 3.
                if (GiftSendManager.getInstance().giftId >= GiftDataManager.getInstance().indexOfCategory(giftCategory)) {
                    GiftSendManager.getInstance().giftId++;
                }
            }

        } catch (Exception e) {
            // A failure is only printed; a removal or additions already made stay in
            // GiftDataManager.
            e.printStackTrace();
        }
    }
}
