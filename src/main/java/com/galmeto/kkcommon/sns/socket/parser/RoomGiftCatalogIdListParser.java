/*
 * Rebuilds the gift catalogs in the shared GiftDataManager from a "catalogList" socket message.
 * Categories of types 1 and 2 are removed first. Each catalog then either registers its listed
 * gift ids or, when it has no list, becomes an empty category. Afterward gift status is refreshed
 * with flag 0 and a default category is added. Gifts marked invideo are collected into a download
 * list for DownloadAndZipManager, which is told to send a follow-gift message only when the actor
 * tag is 1.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.struct.AnimationsListDownloadInfo;
import com.galmeto.kkcommon.util.DownloadAndZipManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间礼物目录ID
 */
public class RoomGiftCatalogIdListParser extends SocketBaseParser {

    public RoomGiftCatalogIdListParser(JSONObject jo) {
        super(jo);
    }

    public void parseCatalogs() {
        try {

            String catalogList = getString("catalogList");
            // Malformed catalog text throws a JSONException, caught below before any category is
            // removed.
            JSONArray array = new JSONArray(catalogList);

            // An empty array returns early and keeps the existing categories.
            if (array.length() <= 0) {
                return;
            }

            GiftDataManager.getInstance().removeCategoryByType(1);
            GiftDataManager.getInstance().removeCategoryByType(2);

            AnimationsListDownloadInfo info;
            ArrayList<AnimationsListDownloadInfo> newGifts = new ArrayList<AnimationsListDownloadInfo>();
            for (int index = 0; index < array.length(); index++) {
                JSONObject jo = array.optJSONObject(index);

                String gifcatalogName = jo.optString("catalogName");
                int gifcatalogId = jo.optInt("catalogId");
                int sort = jo.optInt("sort");

                JSONArray gifs = jo.optJSONArray("list");

                if (gifs != null && gifs.length() > 0) {
                    for (int j = 0; j < gifs.length(); j++) {
                        int id = gifs.optInt(j);
                        // Each id is registered both as a simple gift and as a banner with the
                        // same catalog id, name and sort value.
                        GiftDataManager.getInstance().addSimpleGift(gifcatalogId, gifcatalogName, id, null, null, 0, 1, sort);
                        GiftDataManager.getInstance().addGiftBanner(gifcatalogId, gifcatalogName, id, null, null, 0, 1, sort);

                        Gift gift = GiftDataManager.getInstance().findGift(id);
                        if (gift != null) {
                            if (gift.invideo == 1) {
                                info = new AnimationsListDownloadInfo();
                                info.animationId = gift.getId();
                                info.animationName = gift.getName();
                                // The download URL is the cover prefix, then the gift id, then the
                                // banner suffix; id 12 gives prefix + "12" + suffix.
                                info.downLoadUrl = GiftDataManager.getInstance().getCoverGiftUrl() + gift.getId()
                                        + GiftDataManager.getInstance().getBannerUrl();
                                info.packVersion = (int) gift.getVersion();
                                newGifts.add(info);
                            }
                        }
                    }
                } else {
                    // 分类
                    GiftCategory category = new GiftCategory();
                    category.setCategoryId(gifcatalogId);
                    category.setCategoryName(gifcatalogName);
                    category.setStatus(1);
                    category.setSortKey(0L);
                    GiftDataManager.getInstance().addCategory(category);
                }
            }

            GiftDataManager.getInstance().refreshGiftStatus(0);
            GiftDataManager.getInstance().addDefaultCategory();

            // When no invideo gifts were found, the download manager is not called and keeps its
            // previous follow list.
            if (newGifts.size() > 0) {
                DownloadAndZipManager.getInstance().setFollowGiftList(newGifts);
                int actorTag = CommonSetting.getInstance().getActorTAG();
                if (actorTag == 1) {
                    DownloadAndZipManager.getInstance().sendFollowGiftMessage();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
