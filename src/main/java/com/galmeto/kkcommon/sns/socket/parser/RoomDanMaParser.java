/*
 * Parses a room message carrying text content, sender and receiver data and an optional gift.
 * parseDanMa reads the sender fields into a RoomMember with a portrait URL, profile data from
 * RoomNodeBinder and a VIP code from the prop list. It then reads an optional target member, the
 * content, the sender id and nickname, and a StockGift when giftId is positive. Results stay in
 * private fields. All steps share one try block, so a failure part-way leaves the later fields
 * unset.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.room.gift.StockGift;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹幕
 */
public class RoomDanMaParser extends SocketBaseParser {

	private RoomMember senderMember;
	private RoomMember targetMember;
    private long senderUserId;
    private String content;
    private String senderNickname;
	private StockGift stockGift;

    private String contentKey = "content";
    private String senderUserIdKey = "sUserId";
    private String senderNicknameKey = "sNickname";
    private String giftIdKey = "giftId";
    private String giftNameKey = "giftName";
    private String unitKey = "unit";
    private String countKey = "count";

	public RoomDanMaParser(JSONObject jo) {
		super(jo);
	}

	/**
	 * release is overridden with an empty body, so this parser frees nothing when released.
	 */
	@Override
	public void release() {

	}

	public void parseDanMa(){
		try {
			// 弹幕
        // 发送者、受赠者ID
		int sUserId = getInt("sUserId");
        String sNickname = getString("sNickname");
        String sPortrait= getString("sPortrait");
        String sPropList = getString("sPropList");
        boolean isMys = getInt("sIsMys") == 1;

		// A sender member is built only when the id is not -1 and a nickname is present; otherwise
		// senderMember stays null.
		if (sUserId != -1 && sNickname != null)
		{
            senderMember = new RoomMember();
            senderMember.setUserId(sUserId);
            senderMember.setNickName(sNickname);
            senderMember.setMys(isMys);

			// portrait
            if (sPortrait != null)
	        {
	            // The portrait URL is the global resource base, then the portrait path, then the
	            // "!60" suffix; for a path "a.jpg" the result is base + "a.jpg!60".
	            StringBuffer sbPortraitPath = new StringBuffer();
	            sbPortraitPath.append(Global.getAresUrl());
	            sbPortraitPath.append(sPortrait);
	            sbPortraitPath.append("!60");
	            senderMember.setPortraitUrl(sbPortraitPath.toString());
	        }
            //用户属性及用户认证
            RoomNodeBinder.bindUserProfileWithSetters(senderMember, json);

            // A malformed prop list is caught locally, so the sender keeps its other fields and
            // parsing continues with the target.
            if (!TextUtils.isEmpty(sPropList)) {
                try {
                    JSONArray sPropListArray = new JSONArray(sPropList);
                    senderMember.setVip(Util.findSpecialCode(sPropListArray));
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
		}

        int dUserId = getInt("dUserId");
        String dNickname = getString("dNickname");
        boolean dIsMys = getInt("dIsMys") == 1;

		if (dUserId != -1 && dNickname != null)
		{
			targetMember = new RoomMember();
            targetMember.setUserId(dUserId);
            targetMember.setNickName(dNickname);
            targetMember.setMys(dIsMys);
		}

        // 弹幕内容
        content = getString(contentKey);

        senderUserId = getLong(senderUserIdKey);

        senderNickname = getString(senderNicknameKey);

		// 礼物
		int stockGiftId = getInt(giftIdKey);
        // A gift id of zero or below means no gift, leaving stockGift null.
        if (stockGiftId > 0) {
			stockGift = new StockGift();
			stockGift.setId(stockGiftId);
			stockGift.setName(getString(giftNameKey));
			stockGift.setUnit(getString(unitKey));
			stockGift.setGiftCount(getLong(countKey));
        }
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
