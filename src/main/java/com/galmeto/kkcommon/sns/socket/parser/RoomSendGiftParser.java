/*
 * Turns one room gift-sending socket message into a sender member, a receiver member and the
 * gift's fields, all read from keys of the root json. parse does everything in one pass: sender
 * keys prefixed s, then receiver keys prefixed d, then gift and combo keys whose names switch on
 * isProduct. isProduct is set only by the two-argument constructor, before parse can run; the
 * one-argument constructor leaves it false. Fields read through getInt or getLong hold -1 when
 * their key is absent. release drops the json once parsing is done.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.galmeto.kkbasiclib.struct.UserPropBean;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.OpenPlatformMagic;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.http.parser.LevelNodeParser;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *房间送礼消息解析
 */
public class RoomSendGiftParser extends SocketBaseParser {

	private static final String logTag = "RoomSendGiftParser";

	private int roomId;
	public long giftStreamerId;
	public long artistId;
	private int giftId;
	private int giftStock;//礼物分类ID
	private int luxury;//奢华礼物标记
    private int newPlayType;//玩法类型
    private int giftAppId;

	private String giftName;
	private String unit;
	private String productUrl;
	private long price;//礼物价格

	public int sendNum;//礼物单个发送数量
	public int showCount; //本次连击赠送礼物件数
	public String hitId;//该次连击ID
	public int hitTimes;//第几次连击
	public int hitCount;//(此次)连击数
	public int inVideo;//实时视频

	private RoomMember senderMember;//赠送礼物的人
	private RoomMember receiverMember;//接收礼物的人
	private boolean isProduct;
    public int code;
    public int moneyType;
	public RoomSendGiftParser(JSONObject jsonObject) {
		super(jsonObject);
	}

    /**
     * Returns the string under key, or the empty string when the key is absent or the read throws,
     * so the URL joins below get an empty prefix rather than null when pathPrefix is missing.
     */
    private String getStringOrEmpty(JSONObject jsonObject,String key){
        String value = "";
        try {
            if(jsonObject.has(key))value = jsonObject.getString(key);
        }catch (Exception e){}
        return value;
    }

	public void parse() {
        // Each getInt read below yields -1 when its key is missing or not numeric, so an absent
        // sIsMys becomes false and an absent sIsRoomAdmin becomes position -1.
        int userId = getInt("sUserId");
        String nickName = getString("sNickname");
        boolean isMys = getInt("sIsMys")==1;
        int sex = getInt("sGender");
        String portrait = getString("sPortrait");
        String propList = getString("sPropList");
        int isRoomAdmin = getInt("sIsRoomAdmin");

        senderMember = new RoomMember();
		senderMember.setUserId(userId);
		senderMember.setNickName(nickName);
        senderMember.setMys(isMys);
        //氪金神魔类型
        senderMember.setSuperMysType(getIntOrDefault("sXmanType", 0));
        senderMember.setSex(sex);
        senderMember.setPosition(isRoomAdmin);
        senderMember.setStarLevel(getInt("sStarLevel"));

        String mBLevelNode = getString("sBLevel");
        // The level node is parsed and set only when sBLevel is present and non-empty.
        if (!TextUtils.isEmpty(mBLevelNode)) {
            LevelNodeParser parser = new LevelNodeParser();
            parser.parse(mBLevelNode);
            senderMember.setLevelNode(parser.getLevelNode());
        }

        //parse user property list
        try {
            // The list is built locally and handed to the sender only after every entry converts;
            // a conversion failure leaves the sender's prop list unset, while an absent
            // sUserPropList sets an empty list.
            ArrayList<UserPropBean> mUserPropList = new ArrayList<>();
            if (json.has("sUserPropList")) {
                JsonArray userPropArray = JsonParser.parseString(json.getString("sUserPropList")).getAsJsonArray();
                for (JsonElement e : userPropArray) {
                    UserPropBean userPropBean = GsonUtil.fromJsonElement(e, UserPropBean.class);
                    // Large and small image URLs are always prefixed with pathPrefix, but the
                    // info-card image only when it is non-empty.
                    userPropBean.setLargeUrl(Util.joinUrl(getStringOrEmpty(json,"pathPrefix"), userPropBean.getLargeUrl()));
                    userPropBean.setSmallUrl(Util.joinUrl(getStringOrEmpty(json,"pathPrefix"), userPropBean.getSmallUrl()));
                    if(!TextUtils.isEmpty(userPropBean.getInfoCardImg())) {
                        userPropBean.setInfoCardImg(Util.joinUrl(getStringOrEmpty(json, "pathPrefix"), userPropBean.getInfoCardImg()));
                    }
                    mUserPropList.add(userPropBean);
                }
            }
            senderMember.setUserPropList(mUserPropList);
        }catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        }

        try {
            if (json.has("sUserMedalList")) {
                String mUserMedalList = json.getString("sUserMedalList");
                senderMember.setMedalList(HtmlParser.parseMedalList(mUserMedalList));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The sender portrait is resolved whenever sPortrait exists, even when empty, using
        // pathPrefix or, without it, Global.getAresUrl(), plus a fixed suffix; the receiver
        // portrait below requires a non-empty value instead.
        if (portrait != null) {
            String senderPortraitUrl = HtmlParser.resolveUrl(json.optString("pathPrefix", Global.getAresUrl()), portrait + "!128");
            senderMember.setPortraitUrl(senderPortraitUrl);
        }

        RoomNodeBinder.bindUserProfileWithSetters(senderMember, json);

        if (!TextUtils.isEmpty(propList)) {
            try {
                JSONArray array = new JSONArray(propList);
                // The VIP value comes from Util.findSpecialCode over the sPropList array;
                // malformed JSON leaves it unset.
                senderMember.setVip(Util.findSpecialCode(array));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.logWarning(logTag, "no propList value");
        }

        // Receiver fields mirror the sender's with the d prefix, but only id, nickname, mystery
        // flags, VIP and portrait are read.
        int receiverId = getInt("dUserId");
        String receiverNickName = getString("dNickname");
        boolean receiverIsMys = getInt("dIsMys")==1;
        String receiverPropList = getString("dPropList");

        receiverMember = new RoomMember();
        receiverMember.setUserId(receiverId);
        receiverMember.setNickName(receiverNickName);
        receiverMember.setMys(receiverIsMys);
        //氪金神魔类型
        receiverMember.setSuperMysType(getIntOrDefault("dXmanType", 0));

        if (!TextUtils.isEmpty(receiverPropList)) {
            try {
                JSONArray array = new JSONArray(receiverPropList);
                receiverMember.setVip(Util.findSpecialCode(array));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.logWarning(logTag, "no propList value");
        }

        //用户头像
		String receiverPortraitUrl = getString("dPortrait");
        if (!TextUtils.isEmpty(receiverPortraitUrl)) {
            receiverPortraitUrl = HtmlParser.resolveUrl(json.optString("pathPrefix", Global.getAresUrl()), receiverPortraitUrl + "!128");
            receiverMember.setPortrait256Url(receiverPortraitUrl);
        }

		int openPlatformType = getInt("openPlatform");

		// With isProduct the product keys are used instead, for example productId and sendNum in
		// place of giftId and giftCount.
		this.giftId = getInt(isProduct?"productId":"giftId");
        // Only a negative id that arrives with a positive openPlatform is registered with
        // OpenPlatformMagic.
        if(openPlatformType > 0 && this.giftId < 0){
            OpenPlatformMagic.setPlatformType(this.giftId,openPlatformType);
        }
		this.giftStreamerId = getLong("giftStreamerId");
		sendNum = getInt(isProduct?"sendNum":"giftCount");

		showCount = getInt("showCount");

        // Product prices are scaled by ten: productPrice 5 gives price 50, and an absent
        // productPrice gives -1 * 10 = -10.
        price = getInt(isProduct?"productPrice":"sendPrice");
        if(isProduct) price *= 10;
        // unit falls back to the default unit string resource when the key is absent.
        unit = json.optString("unit", ResourceUtil.getStringById(R.string.gift_default_unit));

        roomId = getInt("roomId");
        artistId = getLong("artistId");
        giftName = getString(isProduct?"productName":"giftName");
        luxury = getInt("luxury");
        newPlayType = json.optInt("newPlayType", 0);
        giftAppId = getInt("giftAppId");
        // Products carry no combo data, so each gets its own hitId from the current time in
        // milliseconds and counts as one hit; gifts read hitId and hitTimes, and hitCount defaults
        // to 1.
        hitId = isProduct ? (System.currentTimeMillis()+"") : getString("hitId");
        hitTimes = isProduct ? 1 : getInt("hitTimes");
        hitCount = isProduct ? 1 : json.optInt("hitCount", 1);
        inVideo = getInt("invideo");
        // The category lookup uses the giftId resolved above, which is the productId for products.
        giftStock = GiftDataManager.getInstance().getCategoryIdByGiftId(giftId);
        // Products take their URL from the message; gifts with a positive id use the icon URL from
        // GiftDataManager, and other ids leave productUrl null.
        productUrl = isProduct ? getString("productUrl"):(giftId >0?GiftDataManager.getInstance().getGiftIconUrlById(giftId):null);//作为产品的图标显示
        moneyType = getInt("moneyType");
        // code keeps its default 0, not -1, when the key is absent.
        if(json.has("code")){
            code = getInt("code");
        }
	}

	/**
	 * Drops the message root; parse reads json directly, so it must run before this.
	 */
	public void release() {
		json = null;
	}

	/**
	 * Sets isProduct before any parse call, which selects the product key names in parse.
	 */
	public RoomSendGiftParser(JSONObject jsonObject, boolean isProduct) {
		super(jsonObject);
		this.isProduct = isProduct;
	}

}
