/*
 * Flattens the live room catalog into one ordered list in which each group header is followed by
 * its categories. catalogInfo holds a JSON array of groups, and a group with catalogTag adds a
 * header entry. Then each entry of its catalogList that has both catalogId and catalogName adds a
 * category entry. A defaultTag found on any group is kept, and a later group overwrites an earlier
 * one.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.room.struct.RoomCategoryInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播间的直播分类.
 */
public class RoomCategoryParser extends Parser {
    /**
     * parse only appends to this list, so parsing twice with one instance adds the entries a
     * second time after the first set.
     */
    public ArrayList<RoomCategoryInfo> categories;
    /**
     * Scratch reference to the entry being built; nothing reads it between loop steps.
     */
    private RoomCategoryInfo currentCategory;

    public String defaultTag;

    public RoomCategoryParser() {
        super();

        categories = new ArrayList<RoomCategoryInfo>();
    }

    @Override
    public long parse(String jsonstr) {
        long ret = -1;
        try {
            json = new JSONObject(jsonstr);
            if (json.has("TagCode")) {
                String code = json.getString("TagCode");
                ret = code != null ? Long.parseLong(code) : -1;

                if (ret != 0)
                    return ret;

                String categorys = getString("catalogInfo");
                if (categorys != null) {
                    JSONArray accountIds = new JSONArray(categorys);
                    for (int j = 0; j < accountIds.length(); j++) {
                        JSONObject accountId = (JSONObject) accountIds.get(j);
                        if (accountId.has("defaultTag")) {
                            defaultTag = accountId.getString("defaultTag");
                        }

                        if (accountId.has("catalogTag")) {
                            currentCategory = new RoomCategoryInfo();
                            currentCategory.categoryName = accountId.getString("catalogTag");
                            // 分组标题用非正数 ID 与真实分类区分
                            currentCategory.categoryId = 0 - j;
                            categories.add(currentCategory);

                            if (accountId.has("catalogList")) {
                                JSONArray categoryArray = new JSONArray(accountId.getString("catalogList"));
                                for (int h = 0; h < categoryArray.length(); h++) {
                                    JSONObject categoryObj = (JSONObject) categoryArray.get(h);
                                    // Entries missing either key are skipped without failing the
                                    // parse.
                                    if (categoryObj.has("catalogId") && categoryObj.has("catalogName")) {
                                        currentCategory = null;
                                        currentCategory = new RoomCategoryInfo();
                                        currentCategory.categoryId = categoryObj.getInt("catalogId");
                                        currentCategory.categoryName = categoryObj.getString("catalogName");

                                        categories.add(currentCategory);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
