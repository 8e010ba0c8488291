/*
 * Parses a room chat socket message into its parts: chat and content type, text, a sender and
 * optional target RoomMember, a map from replacement text to id, and the sender's prop list.
 * parseMessage reads everything in one pass from the JSON given to the constructor. Sender and
 * target are created only when their user id and nickname are present, so either may stay null.
 * Sender details are gathered from several helpers: HtmlParser for medals, LevelNodeParser for the
 * level node and RoomNodeBinder for profile fields.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkbasiclib.struct.UserPropBean;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.http.parser.LevelNodeParser;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser extends SocketBaseParser{
    private final String tag = "MessageParser";
    final String userMedalKey = "sUserMedal";
    final String userMedalListKey = "sUserMedalList";
	private int chatType; // 聊天类型
	private int contentType; // 内容类型
	private boolean ready = false;
	private RoomMember target, sender;
	private HashMap<String, Long> replaceMap;
    private String content, pathPrefix;
    private boolean fansRanked;
    private int messageId;
    private int svipEmotionType;
    public List<UserPropBean> userProps;
    public boolean handled;
	public MessageParser(JSONObject json) {
		super(json);
	}
	
	public void parseMessage() {
        contentType = getInt("contentType");
        content = getString("content");
        Log.logTaskMessage(tag, "sendTxt content = " + content);
        pathPrefix = getString("pathPrefix");
        chatType = getInt("chatType");
        // fansRanked is true only when fansListRank equals exactly 1.
        fansRanked = getInt("fansListRank") == 1;
        String tops = getString("tops");

        int sUserId = getInt("sUserId");
        int sIdentity=getInt("sIdentity");
        String sNickName = getString("sNickname");
        String sPortrait = getString("sPortrait");
        int sex = getInt("gender");
        int grade = getInt("sStarLevel");
        int actorLevel = getInt("sActorLevel");
        String sPropList = getString("sPropList");

        svipEmotionType = getInt("svipEmotion");
        // The sIsRoomAdmin value is kept in sWatchCounts and later stored as sender.position.
        int sWatchCounts=getInt("sIsRoomAdmin");
            // messageId is read only for svipEmotion types 1 and 2; otherwise it keeps its earlier
            // value.
            if(svipEmotionType == 1 || svipEmotionType == 2){
                messageId = getInt("id");
            }


        //是否是神秘人
        boolean isMys;

        isMys = getInt("sIsMys") == 1;
        // A sender exists only when sUserId is not -1 and sNickname is non-null; mystery status is
        // read either way.
        if (sUserId != -1 && sNickName != null)
        {
            // 解析发送人信息
            sender = new RoomMember();
            sender.setUserId(sUserId);
            sender.setNickName(sNickName);
            sender.setMys(isMys);
            sender.setSuperMysType(getIntOrDefault("sXmanType",0));
            sender.identity = sIdentity;
            sender.position = sWatchCounts;
            // Medals are skipped for mystery senders; otherwise the sUserMedal and sUserMedalList
            // results are merged, with the first list receiving the second.
            if (!isMys) {
                ArrayList<UserMedal> tempList = HtmlParser.parseMedalList(getString(userMedalKey));
                String userMedalListJson = getString(userMedalListKey);
                if (tempList != null) {
                    tempList.addAll(HtmlParser.parseMedalList(userMedalListJson));
                } else {
                    tempList = HtmlParser.parseMedalList(userMedalListJson);
                }
                if ( tempList != null)
                    sender.setMedalList(tempList);
            }

            String sBLevel = getString("sBLevel");
            if (!TextUtils.isEmpty(sBLevel)) {
                LevelNodeParser parser = new LevelNodeParser();
                parser.parse(sBLevel);
                sender.setLevelNode(parser.getLevelNode());
            }

            if (sPortrait != null)
                sender.setPortraitUrl(Global.getAresUrl() + sPortrait + "!60");

            sender.setSex(sex);
            // Copies more profile fields from the whole message onto the sender through its
            // setters.
            RoomNodeBinder.bindUserProfileWithSetters(sender, json);
            sender.setStarLevel(grade);
            sender.actorLevel = actorLevel;
            // The VIP value comes from Util.findSpecialCode over the sPropList array; bad JSON is
            // printed and leaves the VIP value unset.
            if (!TextUtils.isEmpty(sPropList)) {
                try {
                    JSONArray jsonArray = new JSONArray(sPropList);
                    sender.setVip(Util.findSpecialCode(jsonArray));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else{
                Log.logWarning(tag,"no propList value");
            }
            // tops is a JSON array of integers; badgeIds is assigned only after the whole array is
            // read, so one bad element leaves it unset.
            if(!TextUtils.isEmpty(tops)){
                try{
                    JSONArray jsonArray = new JSONArray(tops);
                    ArrayList<Integer> badgeIds = new ArrayList<>();
                    for(int i = 0;i < jsonArray.length(); i++) {
                        badgeIds.add(jsonArray.getInt(i));
                    }
                    sender.badgeIds = badgeIds;
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }else{
                Log.logWarning(tag,"no isNewTop value");
            }
            sender.pathPrefix = pathPrefix;
            sender.fanClubName = getString("sFanClubName");
            sender.nameplateAppURL = getString("sNameplateAppURL");
        }
        String dPropList;

        // The sender locals are reused for the target, read from the d-prefixed keys with the same
        // -1 and null checks.
        sUserId = getInt("dUserId");
        sNickName = getString("dNickname");
        isMys = getInt("dIsMys") == 1;
        dPropList = getString("dPropList");
        if (sUserId != -1 && sNickName != null)
        {
            // 解析目标人信息
            target = new RoomMember();
            target.setUserId(sUserId);
            target.setNickName(sNickName);
            target.setMys(isMys);
            target.setSuperMysType(getIntOrDefault("dXmanType",0));
            if (!TextUtils.isEmpty(dPropList)) {
                try {
                    JSONArray jsonArray = new JSONArray(dPropList);
                    target.setVip(Util.findSpecialCode(jsonArray));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else{
                Log.logWarning(tag,"no propList value");
            }
        }

        // Each replaceList element is a two-item array [id, text] stored as text mapped to id; for
        // example, [[7,"hi"]] maps "hi" to 7. A repeated text keeps the last id, and an error
        // keeps the entries added before it.
        String replaceListJson = getString("replaceList");
        if(!TextUtils.isEmpty(replaceListJson)) {
            replaceMap = new HashMap<>();
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(replaceListJson);

                for(int i = 0; i < jsonArray.length(); i ++)
                {
                    // 每项为 [id, 文本]
                    JSONArray array = (JSONArray)jsonArray.get(i);
                    replaceMap.put(array.getString(1), array.getLong(0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // sUserPropList is deserialized with Gson, and every resulting prop receives the message's
        // pathPrefix.
        String userPropsStr = getString("sUserPropList");
        if(!TextUtils.isEmpty(userPropsStr)){
            userProps = GsonUtil.fromJsonType(userPropsStr, new TypeToken<List<UserPropBean>>() {}.getType());
            if(userProps != null){
                for(int i = 0; i < userProps.size() ; i ++){
                    userProps.get(i).setPrePath(pathPrefix);
                }
            }
        }
        // Defaults to false when followInteraction is missing.
        followInteraction = json.optBoolean("followInteraction",false);
    }

    public boolean followInteraction;

}
