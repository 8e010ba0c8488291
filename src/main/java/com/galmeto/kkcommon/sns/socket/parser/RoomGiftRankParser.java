/*
 * Reads a gift ranking socket message into public fields. The scalar ids, times and URLs are read
 * directly. The two detail objects and the two ranking lists are read as JSON strings and passed
 * to GsonUtil. parseRank must run before the fields are read.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import com.google.gson.reflect.TypeToken;
import com.galmeto.kkcommon.struct.UserGiftRankInfo;
import com.galmeto.kkcommon.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 用户送礼排行榜
 */
public class RoomGiftRankParser extends SocketBaseParser {
    // 活动id
    public int giftId;

    // 活动开始时间
    public long startTime;

    // 活动结束时间
    public long endTime;

    // 活动排行图标地址URL前缀
    public String pathPrefix;

    // 活动入口大图URL
    public String activityPicUrl;

    // app活动落地页
    public String appActivityUrl;

    // 活动排行
    public ArrayList<UserGiftRankInfo> actorInComeRanking;

    // 礼物排行
    public ArrayList<UserGiftRankInfo> userSendRanking;

    // 主播收到的礼物累计值
    public UserGiftRankInfo actorInComeDetail;

    // 用户赠送的礼物累计值
    public UserGiftRankInfo userSendGiftDetail;

    public RoomGiftRankParser(JSONObject jo) {
        super(jo);
    }

    /**
     * 解析返回指令
     */
    public void parseRank() {
        giftId = getInt("giftId");
        startTime = getLong("startTime");
        endTime = getLong("endTime");
        pathPrefix = getString("pathPrefix");
        activityPicUrl = getString("activityPicUrl");
        appActivityUrl = getString("appActivityUrl");
        String actorInComeDetailStr = getString("actorInComeDetail");
        String userSendGiftDetailStr = getString("userSendGiftDetail");
        String actorInComeRankingStr = getString("actorInComeRanking");
        String userSendRankingStr = getString("userSendRanking");

        // The TypeToken subclass keeps the ArrayList<UserGiftRankInfo> generic type at runtime,
        // which Gson needs to build typed lists instead of raw maps.
        Type type = new TypeToken<ArrayList<UserGiftRankInfo>>(){}.getType();
        // The nested values are read as strings and deserialized separately, so each detail and
        // ranking is converted independently of the others.
        actorInComeDetail = GsonUtil.fromJson(actorInComeDetailStr,UserGiftRankInfo.class);
        userSendGiftDetail = GsonUtil.fromJson(userSendGiftDetailStr,UserGiftRankInfo.class);

        actorInComeRanking = GsonUtil.fromJsonType(actorInComeRankingStr, type);
        userSendRanking = GsonUtil.fromJsonType(userSendRankingStr, type);

    }
    
    
}
